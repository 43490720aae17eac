/*
 * Posts a rating to the submitimpress endpoint and reports the outcome to EvaluateView.
 * submitevaluate builds the form parameters, logs the URL and parameters, adds the token and posts
 * through BusinessClient. In the handler, a succeeded response calls submitsucced. Any other
 * response shows the server message and then calls submitfail. An HTTP failure runs the base
 * handler's onFailure and then calls submitfail.
 */
package com.valteza.patient.Activity.Evaluate;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class EvaluatePresenter extends BasePresenter {
    private EvaluateView view;

    public EvaluatePresenter(Context context, EvaluateView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * point arrives already 1-based from the activity and is sent as a string. userId is not a
     * parameter; it is always read from Token at call time.
     */
    public void submitevaluate(String hosId, int point, String remark, String recId) {
        RequestParams params = new RequestParams();
        params.put("hosId", hosId);
        params.put("point", Util.toString(point));
        params.put("remark", remark);
        params.put("recId", recId);
        params.put("userId", Token.getId());
        LogUtil.info(context.getClass(), "=======请求接口:http://app.api.example/submitimpress.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        // token is added after logging so it never appears in the log
        params.put("token", Token.getToken());
        BusinessClient.post("http://app.api.example/submitimpress.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {
                // A response can arrive without an HTTP failure yet report no success, so both
                // kinds of failure end in submitfail.
                if (response.isSucceed()) {
                    view.submitsucced();
                } else {
                    view.showToastMessage(response.getMsg());
                    view.submitfail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler's failure handling runs first, and only then is the view told.
                super.onFailure(statusCode, headers, responseBody, error);
                view.submitfail();
            }
        });
    }
}
