/*
 * Shows a full-width overlay window near the top of the screen for as long as the service runs.
 * onCreate calls showMyToast, which inflates the service_floatwindow layout, places it with the
 * TOAST window type and adds it through the WindowManager that getWm caches. Tapping the overlay
 * calls Token.gotoLogin and then switches the main view to tab 0. onDestroy takes the overlay off
 * the screen again.
 */
package com.valteza.patient.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.R;

public class FloatWindowService extends Service {


    /**
     * Set lazily by getWm; onDestroy reads this field directly and relies on showMyToast having
     * filled it during onCreate.
     */
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private int screenWidth;
    private int screenHeigh;
    private View view;
    public FloatWindowService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        showMyToast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     *  吐丝弹出后的显示内容
     */
    public void showMyToast() {

        //获取窗体管理类
        getWm();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWm().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeigh = outMetrics.heightPixels;

        /**定义一个Toast的展示的内容*/
        view = View.inflate(getApplicationContext(), R.layout.service_floatwindow, null);

        params = new WindowManager.LayoutParams();
        //设置吐丝的重心位置
        params.gravity = Gravity.TOP;
        // With Gravity.TOP the y value is an offset from the top edge, so the window sits 125
        // pixels down and spans the full width.
        params.x = 0;
        params.y = 125;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Not focusable, so key input still goes to the windows beneath, while the screen is kept
        // on as long as the overlay is attached.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;//背景透明

        // 以 Toast 窗口类型悬浮显示
        params.type = WindowManager.LayoutParams.TYPE_TOAST;

        // onCreate runs once per service instance, so each instance adds exactly one overlay.
        getWm().addView(view, params);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Token.gotoLogin("",true);
                Token.changeMainViewCurrentTab(0);
            }
        });

    }

    //获取窗体管理类
    public WindowManager getWm() {
        if (wm == null) {
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        }
        return wm;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where showMyToast did not reach the inflate step, so
        // there is no view to remove.
        if (view != null) {
            wm.removeView(view);
        }
    }
}
