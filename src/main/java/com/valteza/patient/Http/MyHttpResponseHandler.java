/*
 * Base response handler that checks every reply for status "1000" before passing it on. On that
 * status it takes a context from Token and sends the gotologin broadcast, carrying a message and
 * the status. The subclass's onMyResponse is then always called, whether or not the broadcast was
 * sent.
 */
package com.valteza.patient.Http;

import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.IBaseView;
import com.valteza.patient.MV.Response;

public abstract class MyHttpResponseHandler extends FastHttpResponseHandler {
    public MyHttpResponseHandler() {

    }

    private IBaseView view = null;
    public Context mcontext;

    public MyHttpResponseHandler(IBaseView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onResponse(Response response) {
        if ("1000".equals(response.getStatus())) {
            mcontext = Token.getMcontext();
            logOut(response.getStatus());
        }
        onMyResponse(response);
    }

    /**
     * 判断是否移除
     *
     * @param status 远程返回的状态码
     */
    public void logOut(String status) {
        // The status is checked again here, so a direct call to logOut does nothing for any other
        // status.
        if ("1000".equals(status)) {
            String mess = "发现您的帐号在其它设备上登录,请重新登录";
            Intent intent = new Intent();
            intent.setAction("com.dididoctorpatient.gotologin");
            intent.putExtra("message", mess);
            intent.putExtra("msgType", status);
            mcontext.sendBroadcast(intent);
        }
    }

    public abstract void onMyResponse(Response response);
}
