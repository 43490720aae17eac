/*
 * Response handler that can hold an IBaseView and passes every response straight to the abstract
 * onMyResponse, which subclasses implement.
 */
package com.netease.nim.uikit.MV;

import android.content.Context;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;

public abstract class MyHttpResponseHandler extends FastHttpResponseHandler {

    //弹出framelayout进度条
    private IBaseView view = null;

    public Context mcontext;


    public MyHttpResponseHandler(IBaseView view) {
        this.view = view;
    }

    public MyHttpResponseHandler() {
    }

    /**
     * Nothing is done before or after the forward, so each response reaches onMyResponse exactly
     * once and unchanged.
     */
    @Override
    public void onResponse(Response response) {
        onMyResponse(response);
    }

    public abstract void onMyResponse(Response response);
}
