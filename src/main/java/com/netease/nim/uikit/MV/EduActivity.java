/*
 * Base activity that fixes the startup order for subclasses: call the parent onCreate, set up the
 * window, load the layout through setContentLayout, then run init. It also acts as the click
 * listener and passes every click to onClickEvent.
 */
package com.netease.nim.uikit.MV;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.valteza.patient.MV.BaseActivity;

/**
 * baseActivity基类
 */
public abstract class EduActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onCreate reads this, so a subclass must set it in a field initializer or constructor;
     * setting it later has no effect on the window.
     */
    public boolean isAllowFullScreen;   //是否允许全屏

    public abstract void init();               //初始化数据

    public abstract void onClickEvent(View v); //点击事件处理

    public abstract void setContentLayout();   //加载布局


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, which is why this runs
        // before setContentLayout.
        if (isAllowFullScreen) {
            this.setFullScreen(true);
        } else {
            this.setFullScreen(false);//false:有状态栏，true:则没有状态栏
        }
        setContentLayout();
        // Runs after the layout is loaded, so init can look up views.
        init();
    }

    /**
     * Both branches remove the title bar; only true also hides the status bar by setting
     * FLAG_FULLSCREEN.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//除去title
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//除去状态栏
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE); //除去title
        }
    }

    /**
     * 将点击事件交给 onClickEvent 处理
     */
    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }
}
