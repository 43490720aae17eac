/*
 * Abstract activity that fixes the setup order for its subclasses: after BaseActivity.onCreate it
 * sets the window features, then calls setContentLayout and init, which subclasses supply. Clicks
 * on views registered with this activity as listener go through onClick to the subclass's
 * onClickEvent. clientExit posts the current user id and token from Token to an exit endpoint and
 * does nothing with a successful reply.
 */
package com.valteza.patient.MV;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 此类主要用来规范所有activity的格式或方法,
 * 使用此activity或遵从mvp的话，就必须为实现的每个方法附上一个相应的注解
 * 例如：public abstract void setContentLayout()中，必须附上@Override setContentLayout()
 */
public abstract class EduActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate, so it must be set before onCreate runs, for example as a field
     * initializer in the subclass.
     */
    public boolean isAllowFullScreen;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this has to run before
        // setContentLayout.
        if (isAllowFullScreen) {
            this.setFullScreen(true);
        } else {
            this.setFullScreen(false);
        }
        setContentLayout();
        init();
    }

    public void clientExit() {
        RequestParams params = new RequestParams();
        // Both values come from Token, which BaseActivity.onCreate has already given the
        // application context.
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());

        // The success callback is empty; a failure goes only to the base handler's onFailure.
        BusinessClient.post("https://api.example/clientExit.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

        });
    }

    protected void onPause() {
        super.onPause();
    }

    public void setFullScreen(boolean isFull) {
        if (isFull) {
            // Both branches remove the title bar; only true also adds the fullscreen flag.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    //控件单击事件回调之前,统一的事件处理
    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    //设置布局
    public abstract void setContentLayout();

    //初始化资源
    public abstract void init();

    //控件事件回调
    public abstract void onClickEvent(View view);
}
