/*
 * Sends the two requests behind the binding screen: one asks the server to send a verification
 * code to a phone, and the other binds that phone with the code. A server-side refusal shows the
 * server's message as a toast. A transport failure runs the base handler's onFailure and then the
 * view's failure callback. The view's getVerificationCode callback is what starts the countdown,
 * so the timer only runs after the server accepts the request.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyBinding;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class FamilyBindingPresenter extends BasePresenter {
    private FamilyBindingView view;

    public FamilyBindingPresenter(Context context, FamilyBindingView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Only the phone number is sent; no session credentials go with this request.
     */
    public void getVerificationCode(String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        LogUtil.info(context.getClass(), "=======请求接口:http://app2.patient-service.example/vericode.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        BusinessClient.post("http://app2.patient-service.example/vericode.json", params, new MyHttpResponseHandler(
                view) {

            @Override
            public void onMyResponse(Response response) {
                // isSucceed separates a business-level rejection, shown with the server's own
                // message, from a network failure, which is handled in onFailure.
                if (response.isSucceed()) {
                    view.getVerificationCode();
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // The base handling runs first, then the view is told so it can show its own
                // failure toast.
                super.onFailure(statusCode, headers, responseBody, error);
                view.getVerificationCodeFail();
            }
        });
    }

    /**
     * Sends the main account's id and token rather than the currently selected member's, together
     * with the phone and code; on success the view returns the phone as its result.
     */
    public void bindingphone(String phone, String checkCode) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getMainuserid());
        params.put("token", Token.getMaintoken());
        params.put("phone", phone);
        params.put("checkCode", checkCode);
        LogUtil.info(context.getClass(), "=======请求接口:http://app2.patient-service.example/family/bind.json", 3);
        // the session token is masked in the log
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getMaintoken(), "token=***"), 3);
        BusinessClient.post("http://app2.patient-service.example/family/bind.json", params,
                new MyHttpResponseHandler() {

                    @Override
                    public void onMyResponse(Response response) {
                        if (response.isSucceed()) {
                            view.updateSucced();
                        } else {
                            view.showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        view.updatefail();
                    }
                });
    }
}
