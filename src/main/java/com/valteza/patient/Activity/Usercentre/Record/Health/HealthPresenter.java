/*
 * Loads and saves the signed-in user's health profile through two asynchronous posts that carry
 * the session user id and token. gethealth builds a HealthBean from the reply's fields and passes
 * it to HealthView. updatehealth sends only job, agfood and agpill; the read-only fields are never
 * submitted.
 */
package com.valteza.patient.Activity.Usercentre.Record.Health;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class HealthPresenter extends BasePresenter {

    private HealthView view;

    public HealthPresenter(Context context, HealthView view) {
        super(context,view);
        this.view=view;
    }
    /**
     * Every field of the bean is taken from the reply as a string, and the bean is passed on even
     * if some fields are missing.
     */
    public void gethealth(){
        String url="https://app2.clinic.example/healthqry.json";
        RequestParams params=new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);
        // the session token is masked in the log
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(url,params,new MyHttpResponseHandler(){

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    HealthBean healthBean=new HealthBean();
                    healthBean.setHid(response.getString("hid"));
                    healthBean.setName(response.getString("name"));
                    healthBean.setSex(response.getString("sex"));
                    healthBean.setAge(response.getString("age"));
                    healthBean.setJob(response.getString("job"));
                    healthBean.setAgfood(response.getString("agfood"));
                    healthBean.setAgpill(response.getString("agpill"));
                    view.gethealthsucced(healthBean);
                } else {
                    // A server refusal shows the server's message and then calls gethealthfail,
                    // whose own toast follows it.
                    view.showToastMessage(response.getMsg());
                    view.gethealthfail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.gethealthfail();
            }
        });
    }
    /**
     * The values arrive already checked by the caller, and no check is made here.
     */
    public void updatehealth(String job, String agfood, String agpill){
        String url="https://app2.clinic.example/healthmdy.json";
        RequestParams params=new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("job", job);
        params.put("agfood", agfood);
        params.put("agpill", agpill);
        LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);
        // the session token is masked in the log
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(url,params,new MyHttpResponseHandler(){

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    view.updatesucced();
                } else {
                    // A server refusal only shows its message; updatefail is reached only through
                    // a transport failure.
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.updatefail();
            }
        });
    }
}
