/*
 * Sends the health fields job, agfood and agpill, with the user id and token, to the healthmdy
 * endpoint and reports the outcome through RecordView. A succeeded response calls updatesucced. An
 * unsucceeded response shows the server message and then calls updatefail. A transport failure
 * calls updatefail without a message.
 */
package com.valteza.patient.Activity.Usercentre.Record;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RecordPresenter extends BasePresenter{

    private RecordView view;

    public RecordPresenter(Context context, RecordView v){
        super(context, v);
        this.view = v;

    }
    /**update health*/
    public void updatehealth(String job,String agfood,String agpill){
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("job",job);
        params.put("agfood",agfood);
        params.put("agpill",agpill);
        LogUtil.info(context.getClass(), "=======请求接口:https://api.example/healthmdy.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        // token is added after logging so it never reaches the log
        params.put("token", Token.getToken());
        BusinessClient.post("https://api.example/healthmdy.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()){
                    view.updatesucced();
                }else {
                    // The server message is shown before updatefail, so the user sees the reason
                    // the update was refused.
                    view.showToastMessage(response.getMsg());
                    view.updatefail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler runs first, then the view is told the update failed.
                super.onFailure(statusCode, headers, responseBody, error);
                view.updatefail();
            }
        });
    }
}
