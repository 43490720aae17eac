/*
 * Callbacks ScanResultPresenter uses to deliver each request's outcome to the scan-result screen,
 * one success and one failure method per request, except paysuccess, which has only a success
 * callback.
 */
package com.valteza.patient.Activity.Capture.ScanResults;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.MV.IBaseView;

public interface ScanResultView extends IBaseView {
    void getDoctorInfo(ScanResultBean scanResultBean);

    void getDoctorFail();

    /**
     * 加载赠送物品详情
     */
    void getprdetail(Prdetail prdetail);

    void getprdetailfail();

    /**
     * 微信支付和支付宝支付
     */
    void prdbuy(Prdbuy prdbuy, String pWay);

    void prdbuyfail();

    void paysuccess();

    /**
     * 签约成功
     */
    void signSucced();

    /**
     * 签约失败
     */
    void signfail();
}
