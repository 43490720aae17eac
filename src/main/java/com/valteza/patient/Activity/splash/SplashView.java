/*
 * View callbacks for the launch screen: SplashPresenter shows, dismisses or fails the sync
 * indicator, offers the update dialog, or routes to main, disclaimer or login.
 */
package com.valteza.patient.Activity.splash;

import com.valteza.patient.Bean.AppVersion;
import com.valteza.patient.MV.IBaseView;

/**
 *
 * 启动view层
 *
 */
public interface SplashView  extends IBaseView {

    void DissSynchronousData();

    void ShowSynchronousData();

    void ErrorSynchronousData();

    void tipUpdataDiolag(AppVersion appVersion);

    //转到主页
    void intentMainActivity();

    //转到登录
    void intentLoginActitity();

    //转到 引导页面
    void intentGuideActivity();

   void  intentEditmessageActivity();

    //转到免责声明页面
    void initentDisclaimerActivity();



}
