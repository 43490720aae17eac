/*
 * Ends a consultation on the server, then either opens the evaluation screen or reports failure to
 * the view. The caller supplies the record and chat details; only recId is sent, while the rest
 * are forwarded as evaluation extras.
 */
package com.valteza.patient.Receive;

import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Activity.Evaluate.EvaluateActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class xmppPresenter  extends BasePresenter {
    private xmppView view;
    private Context context;
    /**
     * The context must stay valid until the async response arrives, because it starts the activity
     * there.
     */
    public xmppPresenter(Context context, xmppView view){
        this.context=context;
        this.view=view;
    }
    /**
     * The userid and token arguments only go into the evaluation intent; the request itself is
     * authenticated with the global Token values.
     */
    public void getgoAndFrom(final String recId,final String hosId,final String userid,final String token,
                                          final String doctorid,final String accId,final String name,final String sign){

        RequestParams params=new RequestParams();
        params.put("userId",Token.getId());
        params.put("token",Token.getToken());
        params.put("recId",recId);
        LogUtil.info(context.getClass(),"=======请求接口:http://app.example/medicalend.json",3);
        LogUtil.info(context.getClass(),"=======请求参数："+params.toString(),3);
        BusinessClient.post("http://app.example/medicalend.json",params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                    // Status "1" means the end succeeded; any other status, null included, calls
                    // onEndFailed.
                    if("1".equals(response.getStatus())){
                        Intent intent=new Intent(context,EvaluateActivity.class);
                        intent.putExtra("recId",recId);
                        intent.putExtra("hosId",hosId);
                        intent.putExtra("userid",userid);
                        intent.putExtra("token",token);
                        intent.putExtra("doctorid",doctorid);
                        intent.putExtra("accId",accId);
                        intent.putExtra("name",name);
                        // Sets iszq to true, as the TWOEND path in xmppReceier also does.
                        intent.putExtra("iszq",true);
                        intent.putExtra("sign",sign);
                        // NEW_TASK is needed because the context may be a receiver's, not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }else{
                        view.onEndFailed();
                      }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures reach only the base handler; the view gets no onEndFailed on
                // this path.
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }
}
