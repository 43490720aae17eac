/*
 * Wraps the family-member requests: listing the members, deleting one and switching the active
 * session to one. Each method posts to its endpoint with credentials read from the static Token
 * store and reports back through FamilyMemberView. A business rejection shows the server's
 * message; a transport failure calls the matching fail callback. Switching is the only request
 * with side effects: on success it logs out of the NIM messaging service and rewrites the Token
 * session fields from the response before telling the view.
 */
package com.valteza.patient.Activity.FamilyMember;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 家庭成员类
 */
public class FamilyMemberPresenter extends BasePresenter {
	private FamilyMemberView view;

	public FamilyMemberPresenter(Context context, FamilyMemberView view) {
		super(context, view);
		this.view =  view;
	}
	
	/**
	 * Sends the main account id together with the current session token, the current user id as
	 * childId and a fixed stage value.
	 */
	public void familylist() {
		RequestParams params = new RequestParams();
		params.put("userId", Token.getMainuserid());
		params.put("token", Token.getToken());
		params.put("childId", Token.getId());
		params.put("stage", "2");
		LogUtil.info(context.getClass(), "=======请求接口:https://app2.patient-service.example/family/list.json", 3);
		// the session token is masked in the log
		LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
		BusinessClient.post("https://app2.patient-service.example/family/list.json", params,
				new MyHttpResponseHandler(view) {
					// Both lists belong to this handler instance, and familylist creates a new
					// handler on every call, so members from an earlier request never carry over.
					private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
					private List<FamilyMemberBean> memberBeans = new ArrayList<FamilyMemberBean>();
					@Override
					public void onMyResponse(Response response) {
						if (response.isSucceed()) {
							// Each entry of the userList array becomes one FamilyMemberBean; five
							// fields are converted with Util.toString, and any other keys in the
							// entry are ignored.
							maps = response.getListData("userList");
							for (Map<String, String> map : maps) {
								FamilyMemberBean memberBean = new FamilyMemberBean();
								memberBean.setUserId(Util.toString(map
										.get("userId")));
								memberBean.setHeadPic(Util.toString(map
										.get("headPic")));
								memberBean.setName(Util.toString(map
										.get("name")));
								memberBean.setAge(Util.toString(map
										.get("age")));
								memberBean.setRelationId(Util.toString(map
										.get("relationId")));
								memberBeans.add(memberBean);
							}
							// The view receives the whole list at once, after every entry has been
							// converted; an empty userList gives an empty list rather than the
							// fail callback.
							view.getfamilysucced(memberBeans);
						} else {
							view.showToastMessage(response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						view.getfamilyfail();
					}
				});
	}

	/**
	 * childId is final so the response handler can pass the same id to delFinish, letting the view
	 * remove exactly that member; the deletion is sent with the main account's credentials.
	 */
	public void deletefamily(final String childId) {
		RequestParams params = new RequestParams();
		params.put("userId", Token.getMainuserid());
		params.put("token", Token.getMaintoken());
		params.put("childId", childId);
		LogUtil.info(context.getClass(), "=======请求接口:https://app2.patient-service.example/family/delete.json", 3);
		// the session token is masked in the log
		LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getMaintoken(), "token=***"), 3);
		BusinessClient.post("https://app2.patient-service.example/family/delete.json", params,
				new MyHttpResponseHandler(view) {
					@Override
					public void onMyResponse(Response response) {
						if (response.isSucceed()) {
							view.delFinish(childId);
						} else {
							view.showToastMessage(response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						view.delfail();
					}
				});
	}
	
	public void changefamily(final String childId) {
		RequestParams params = new RequestParams();
		// Sent with the currently active user's id and token, not the main account's as in delete.
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("childId", childId);
		LogUtil.info(context.getClass(), "=======请求接口:https://app2.patient-service.example/family/change.json", 3);
		// the session token is masked in the log
		LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
		BusinessClient.post("https://app2.patient-service.example/family/change.json", params,
				new MyHttpResponseHandler(view) {
					@Override
					public void onMyResponse(Response response) {
						if (response.isSucceed()) {
							//退出云信登录，再保存切换后的用户信息
							NIMClient.getService(AuthService.class).logout();
							setUserInfoData(response.getData(),childId);
						} else {
							view.showToastMessage(response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						view.changefail();
					}
				});
	}
	/**
	 * Every value is cast to String, so a non-string value in the response throws
	 * ClassCastException, and a missing key stores null in Token.
	 */
	private void setUserInfoData(Map<String, Object> userInfo,String childId) {
		Token.setId((String) userInfo.get("userId"));
		Token.setPhone((String) userInfo.get("phone"));
		Token.setName((String) userInfo.get("name"));
		Token.setHeadPic((String) userInfo.get("headPic"));
		Token.setSex((String) userInfo.get("sex"));
		Token.setBirth((String) userInfo.get("birth"));
		Token.setIdNo((String) userInfo.get("idNo"));
		Token.setCity((String) userInfo.get("city"));
		Token.setAddress((String) userInfo.get("address"));
		Token.setToken((String) userInfo.get("token"));
		Token.setAccId((String) userInfo.get("accId"));
		Token.setAccPwd((String) userInfo.get("accPwd"));
		// Checked before the main fields change, so it compares the old main id with the target.
		// Switching from main "A" to childId "A" replaces the main id, token and phone with the
		// response's values, while switching to "B" leaves the main credentials pointing at A.
		if(Token.getMainuserid().equals(childId)){ //问家庭如果为主用户的话，重新存身份令牌
			Token.setMainuserid((String) userInfo.get("userId"));
			Token.setMaintoken((String) userInfo.get("token"));
			Token.setMainphone((String) userInfo.get("phone"));
		}
		// Every successful switch marks the session as a non-tourist one.
		Token.setIsTourist("0");
		LogUtil.info(context.getClass(), "===============切换家庭成员成功："+"姓名"+userInfo.get("name")+"===userID"+userInfo.get("userId")+"===云信id"+userInfo.get("accId"), 3);
		// The view is notified only after all Token fields are written, so it can read the new
		// session straight away.
		view.changesucced();
	}
}
