/*
 * Sends an evaluation to the server and reports the outcome to an EvaluateView. submitevaluate
 * posts every field as a form parameter. The response handler calls submitsucced when the response
 * succeeds. Otherwise it shows the server's message and calls submitfail; an HTTP failure calls
 * submitfail after the base handler runs.
 */
package com.netease.nim.uikit.session.activity.Evaluate;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.netease.nim.uikit.MV.MyHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.Util;

import org.apache.http.Header;

public class EvaluatePresenter extends BasePresenter {
    private EvaluateView view ;

    public EvaluatePresenter(Context context, EvaluateView iBaseView) {
        super(context, iBaseView);
        this.view = iBaseView ;
    }

    public void submitevaluate(String hosId, int point, String remark, String recId,String userId,String token) {
        RequestParams params = new RequestParams() ;
                params.put("hosId",hosId);
                // The 1–5 point is sent as a string.
                params.put("point", Util.toString(point));
                params.put("remark",remark);
                params.put("recId",recId);
                params.put("userId",userId);
                params.put("token",token);
        BusinessClient.post("http://app2.example/submitimpress.json", params, new MyHttpResponseHandler() {
                    @Override
                    public void onMyResponse(Response response) {
                        if (response.isSucceed()){
                            view.submitsucced();
                        }else {
                            // The view shows the server's message before submitfail shows its own
                            // toast, so the user sees two messages.
                            view.showToastMessage(response.getMsg());
                            view.submitfail();
                        }
                    }
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // The base handler's failure handling runs first, then the view is told.
                        super.onFailure(i, headers, bytes, throwable);
                        view.submitfail();
                    }
                });
    }
}
