/*
 * Sends a feedback text to the server together with the stored user id and token, and reports the
 * outcome to a FeedBackView.
 */
package com.valteza.patient.Activity.Usercentre.Setting.FeedBack;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class FeedBackPresenter extends BasePresenter {
    private FeedBackView view;
    public FeedBackPresenter(Context context, FeedBackView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Asynchronous: it returns at once, and the handler callbacks later report the outcome to the
     * view.
     */
    public void feedback(String content){
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("content",content);
        LogUtil.info(context.getClass(), "=======请求接口:https://app.example/feedBack.json", 3);
        BusinessClient.post("https://app.example/feedBack.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    view.backSucced();
                }else {
                    // A rejection by the server shows the server's message before backfail, so the
                    // user sees two toasts: this one and the activity's own failure text.
                    view.showToastMessage(response.getMsg());
                    view.backfail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                // Transport or HTTP errors run the base handler's behaviour first, then report
                // failure without a server message.
                super.onFailure(statusCode, headers, responseString, throwable);
                view.backfail();
            }
        });
    }
}
