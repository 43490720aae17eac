/*
 * Network layer for the doctor detail screen: it posts form requests through BusinessClient and
 * reports each outcome to a DoctorInforView. Every request carries the stored user id and token
 * from Token, and logs its URL and parameters with the token masked. getdoctorInfo turns a
 * successful response into a DoctorInforBean. signdoctor reports only success or failure, and on
 * failure hands back its own arguments so the caller can send the same request again.
 */
package com.valteza.patient.Activity.DoctorInfor;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class DoctorInforPresenter extends BasePresenter{
	private DoctorInforView view;
	private Context mContext;

	public DoctorInforPresenter(Context context, DoctorInforView view) {
		super(context, view);
		this.view = view;
		mContext = context;

	}

	// Hides the session token in logged request parameters
	private static String maskToken(String text) {
		String token = Token.getToken();
		if (text != null && token != null && !token.isEmpty()) {
			return text.replace(token, "***");
		}
		return text;
	}

	/**
	 * The doctor is sent as doctorId, and the hospital id goes out under the key "hosId".
	 */
	public void getdoctorInfo(String doctorId, String hospitalId) {
		RequestParams params = new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("doctorId", doctorId);
		params.put("hosId", hospitalId);
		LogUtil.info(this.context.getClass(), "=======请求接口:"
						+ "https://app.example/doctorInfo/detail.json",
				3);
		LogUtil.info(this.context.getClass(), "=======请求参数：" + maskToken(params.toString()),
				3);
		BusinessClient.post(
				"https://app.example/doctorInfo/detail.json", params,
				new MyHttpResponseHandler() {
					@Override
					public void onMyResponse(Response response) {
						// On success, each field is read by name from the response and copied onto
						// a new DoctorInforBean before the view receives it.
						if (response.isSucceed()) {
							DoctorInforBean dib = new DoctorInforBean();
							response.getData();
							dib.setName(response.getString("name"));
							dib.setSignNum(response.getString("signNum"));
							dib.setEvaluate(response.getString("evaluate"));
							dib.setIsSign(response.getString("isSign"));
							dib.setIsChat(response.getString("isChat"));
							dib.setCallSwitch(response.getString("callSwitch"));
							dib.setOffice(response.getString("office"));
							dib.setTitle(response.getString("title"));
							dib.setHeadPic(response.getString("headPic"));
							dib.setSign(response.getString("sign"));
							dib.setHospital(response.getString("hospital"));
							dib.setHosId(response.getString("hosId"));
							dib.setSex(response.getString("sex"));
							view.getdoctorinfosucceed(dib);
						} else {
							view.showToastMessage(response.getMsg());
							view.getdoctorinfofail();
						}
					}
					// Transport failures run the base handler first and then tell the view the
					// load failed, without a message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e){
						super.onFailure(statusCode, headers, errorResponse, e);     
						view.getdoctorinfofail();
					}
				});
	}
	
	/**
	 * Package-private, and here the hospital goes out under "hospitalId". The handler captures
	 * hospitalId and payId, so both failure paths return exactly the values this call sent.
	 */
	void signdoctor(String hospitalId,String payId){
		RequestParams params = new RequestParams();
		params.put("hospitalId", hospitalId);
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("payId", payId);
		LogUtil.info(this.context.getClass(), "=======请求接口:"
				+ "https://app.example/doctorInfo/sign.json",
				3);
		LogUtil.info(this.context.getClass(), "=======请求参数：" + maskToken(params.toString()),
				3);
		BusinessClient.post(
				"https://app.example/doctorInfo/sign.json", params,
				new MyHttpResponseHandler() {
					@Override
					public void onMyResponse(Response response) {
						if (response.isSucceed()) {
							view.signSucced();
						} else {
							// A refused sign and a network failure both end here, so the view
							// cannot tell them apart.
							view.signfail(hospitalId, payId);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e){
						super.onFailure(statusCode, headers, errorResponse, e);     
						view.signfail(hospitalId, payId);
					}
					
					
				});
	}
	
	
}
