/*
 * Sends a collect request for a scanned id on behalf of the logged-in user and reports the outcome
 * to a CaptureView. getCollection builds its parameters from the shared Token session values, logs
 * the endpoint and the masked parameters, then posts asynchronously through BusinessClient. The
 * handler calls succesed with the returned doctorName on success.
 */
package com.valteza.patient.Activity.Capture;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class CapturePresenter extends BasePresenter {
	private CaptureView captureView;
	private Context context;
	public CapturePresenter(Context context, CaptureView iBaseView) {
		super(context, iBaseView);
		captureView = iBaseView;
		this.context = context;
	}
	
	/**
	 * 收藏
	 * @param doctorId
	 */
	public void getCollection(String doctorId){
		RequestParams params = new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		// The doctorId argument is sent under the hospitalId key.
		params.put("hospitalId", doctorId);
		
		LogUtil.info(context.getClass(), "=======请求接口:http://api.example/doctorInfo/collect.json", 3);
		// the session token is masked in the logged parameters
		LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://api.example/doctorInfo/collect.json", params, new MyHttpResponseHandler() {

			@Override
			public void onMyResponse(Response entity) {
				if(entity.isSucceed()){
					captureView.succesed(entity.getString("doctorName"));
					
				}else{
					captureView.fail();
				}
				
			}
			
			@Override
			public void onFailure(int status, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// The base handler runs first, then the view is told; a server-reported failure
				// and a transport failure both end in fail, so the view cannot tell them apart.
				super.onFailure(status, headers, bytes, throwable);
				captureView.fail();
			}
		});
	}
}
