/*
 * Signs a user in by phone. getVerificationCode asks the server to send a code, then login posts
 * the phone, code and invite code. A successful login copies the reply into the static Token store
 * and sends the view to the main screen, or to the disclaimer when the statement flag is not "1".
 * Every other outcome ends in a fail callback on the view.
 */
package com.valteza.patient.Activity.Login;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class LoginPresenter extends BasePresenter {

	private LoginView loginView;
	private Context context;
	public LoginPresenter(Context context, LoginView loginView) {
		super(context, loginView);
		this.loginView = loginView;
		this.context=context;
	}
	/**
	 * 获取验证码接口
	 */
	public void getVerificationCode(String phone){
		RequestParams params=new RequestParams();
		params.put("phone",phone);
		LogUtil.info(context.getClass(), "=======请求接口:http://api.example/vericode.json",3);
		LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(),3);
		BusinessClient.post("http://api.example/vericode.json",params, new MyHttpResponseHandler(loginView) {
			@Override
			public void onMyResponse(Response response) {
				// A non-success reply triggers the fail callback first and then shows the server
				// message. A transport failure gives the fail callback only.
				if(response.isSucceed()){
					loginView.getVerificationCode();
				}else{
					loginView.getVerificationCodeFail();
					loginView.showToastMessage(response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				loginView.getVerificationCodeFail();
			}
		});
	}

	/**
	 * 登录接口
	 */
	public void login(String phone,String checkCode,String inviteCode){
		RequestParams params=new RequestParams();
		params.put("phone",phone);
		params.put("checkCode",checkCode);
		params.put("inviteCode",inviteCode);
		params.put("stage","2");
		LogUtil.info(context.getClass(), "=======请求接口:http://api.example/login.json",3);
		// the verification code stays out of the log
		params.remove("checkCode");
		LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(),3);
		params.put("checkCode",checkCode);
		BusinessClient.post("http://api.example/login.json",params, new MyHttpResponseHandler(loginView) {
			@Override
			public void onMyResponse(Response response) {
				if (response.isSucceed()){
					setUserInfoData(response.getData());
				}else {
					loginView.loginfail(response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A transport failure has no server message, so loginfail gets an empty string.
				loginView.loginfail("");
			}
		});
	}

	/**
	 * Every value except statement is cast to String, so a non-string value in the reply throws
	 * ClassCastException, and a missing key passes null to the setter. userId, phone and token are
	 * each saved twice, as the current and the main copies, and the tourist flag is set to "0".
	 */
	private void setUserInfoData(Map<String,Object> UserInfoData){
		Token.setId((String) UserInfoData.get("userId"));
		Token.setMainuserid((String) UserInfoData.get("userId"));
		Token.setMainphone((String) UserInfoData.get("phone"));
		Token.setPhone((String) UserInfoData.get("phone"));
		Token.setName((String) UserInfoData.get("name"));
		Token.setHeadPic((String) UserInfoData.get("headPic"));
		Token.setSex((String) UserInfoData.get("sex"));
		Token.setBirth((String) UserInfoData.get("birth"));
		Token.setIdNo((String) UserInfoData.get("idNo"));
		Token.setCity((String) UserInfoData.get("city"));
		Token.setAddress((String) UserInfoData.get("address"));
		Token.setToken((String) UserInfoData.get("token"));
		Token.setMaintoken((String) UserInfoData.get("token"));
		Token.setAccId((String) UserInfoData.get("accId"));
		Token.setAccPwd((String) UserInfoData.get("accPwd"));
		Token.setIsTourist("0");
		Token.setStatement(Util.toString(UserInfoData.get("statement")));
		// This runs after Token is filled, so the next screen already sees the new session.
		// Statement "1" is the value DisclaimerActivity stores after the user confirms the
		// disclaimer.
		if ("1".equals(Token.getStatement())){
			loginView.intentMainActivity();
		}else {
			loginView.intentDisclaimerActivity();
		}
	}
}
