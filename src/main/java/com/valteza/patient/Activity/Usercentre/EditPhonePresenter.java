/*
 * Makes the two network calls behind EditPhoneActivity: asking for a verification code for a phone
 * number, and replacing the account's number with that code. Both post RequestParams through
 * BusinessClient and report back through EditPhoneView. A reply the server declines is shown as a
 * toast, and a transport failure goes to the matching fail callback.
 */
package com.valteza.patient.Activity.Usercentre;

import android.content.Context;
import android.util.Log;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

 public class EditPhonePresenter extends BasePresenter {

  private EditPhoneView view;

  public EditPhonePresenter(Context context, EditPhoneView view) {
    super(context, view);
    this.view = view;
  }

  //日志中隐藏登录令牌
  private static String maskToken(String text) {
    // An empty token skips the replacement, because String.replace with an empty target would
    // insert the mask between every character.
    String token = Token.getToken();
    return Util.isEmpty(token) ? text : text.replace(token, "******");
  }

  /**
   * Sends the new phone and code with the session userId and token. Success only calls
   * updateSucced, which uses the number the activity stored, not anything in the reply.
   */
  public void updatephone(String phone, String checkCode) {
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("checkCode", checkCode);
    params.put("userId", Token.getId());
    params.put("token", Token.getToken());
    LogUtil.info(context.getClass(), "=======请求接口:http://app2.vendor.example/clientInfo/phoneUpdate.json", Log.DEBUG);
    LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params.toString()), Log.DEBUG);
    BusinessClient.post("http://app2.vendor.example/clientInfo/phoneUpdate.json", params, new MyHttpResponseHandler() {
      @Override
      public void onMyResponse(Response response) {
        if (response.isSucceed()) {
          view.updateSucced();
        } else {
          view.showToastMessage(response.getMsg());
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        view.updatefail();
      }
    });
  }

  /**
   * 获取验证码
   */
  public void getVerificationCode(String phone) {
    // The code request sends only the phone, with no userId or token, so its parameters are logged
    // without masking.
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    LogUtil.info(context.getClass(), "=======请求接口:http://app2.vendor.example/vericode.json", Log.DEBUG);
    LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), Log.DEBUG);
    BusinessClient.post("http://app2.vendor.example/vericode.json", params, new MyHttpResponseHandler(view) {
      @Override
      public void onMyResponse(Response response) {
        if (response.isSucceed()) {
          // Success starts the activity's countdown, while a declined reply shows the server
          // message and leaves the code button as it was.
          view.getVerificationCode();
        } else {
          view.showToastMessage(response.getMsg());
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        view.getVerificationCodeFail();
      }
    });
  }


}
