/*
 * Sends the doctor-detail screen's network requests and turns each reply into calls on
 * DoctorDetailView. Every request method puts the current user's id and token from Token into a
 * RequestParams, logs the URL and the parameters (with the token masked by paramsForLog), and
 * posts them through BusinessClient with a new anonymous MyHttpResponseHandler bound to the view.
 * onMyResponse either copies reply fields into a bean (DoctorDetail, DoctorEvaluate, Prdetail,
 * Prdbuy) for the view, or routes on the status string. onFailure always runs the superclass
 * handling first and then, in most methods, a view failure callback. The presenter keeps no
 * per-request state, so results reach the view only through these handler callbacks.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

import android.content.Context;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class DoctorDetailPresenter extends BasePresenter {

	/**
	 * Kept with its own DoctorDetailView type so the handlers can call this screen's callbacks;
	 * the same object is also passed to the superclass.
	 */
	private DoctorDetailView view;

    public DoctorDetailPresenter(Context context, DoctorDetailView view) {
        super(context, view);
        this.view =  view;
    }

	/**
	 * 医生详细信息
	 */
	void getdoctordetail(final String hospitalId, final String longitude, final String latitude){
		// Coordinates travel as strings exactly as the caller supplies them, next to the
		// hospitalId of the doctor to show.
		RequestParams params=new RequestParams();
		params.put("hospitalId", hospitalId);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		String url= "https://api.example/doctorInfo/doctorDetail.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view) {
			// A new handler is built for each call, so this list starts empty for every request
			// and comments never pile up across repeated loads.
			private List<DoctorEvaluate>evaluates=new ArrayList<DoctorEvaluate>();
			private List<Map<String, String>> maps=new ArrayList<Map<String, String>>();
			@Override
			public void onMyResponse(Response response) {
				if(response.isSucceed()){
					DoctorDetail doctorDetail=new DoctorDetail();
					Map<String,Object>doctormap=response.getMap("doctor");
					doctorDetail.setOnline(Util.toString(doctormap.get("online")));
					doctorDetail.setCallSwitch(Util.toString(doctormap.get("callSwitch")));
					doctorDetail.setDoctorId(Util.toString(doctormap.get("doctorId")));
					doctorDetail.setHospitalId(Util.toString(doctormap.get("hospitalId")));
					doctorDetail.setHeadPic(Util.toString(doctormap.get("headPic")));
					doctorDetail.setName(Util.toString(doctormap.get("name")));
					doctorDetail.setHospital(Util.toString(doctormap.get("hospital")));
					doctorDetail.setEvaluate(Util.toString(doctormap.get("evaluate")));
					doctorDetail.setSignNum(Util.toString(doctormap.get("signNum")));
					doctorDetail.setPosition(Util.toString(doctormap.get("position")));
					doctorDetail.setPrice(Util.toString(doctormap.get("price")));
					doctorDetail.setPhone(Util.toString(doctormap.get("phone")));
					doctorDetail.setIsCollect(Util.toString(doctormap.get("isCollect")));
					doctorDetail.setIsSign(Util.toString(doctormap.get("isSign")));
					doctorDetail.setDistance(Util.toString(doctormap.get("distance")));
					doctorDetail.setSign(Util.toString(doctormap.get("sign")));
					doctorDetail.setAccId(Util.toString(doctormap.get("accId")));
					doctorDetail.setOfficeName(Util.toString(doctormap.get("officeName")));
					doctorDetail.setOfficeId(Util.toString(doctormap.get("officeId")));
					doctorDetail.setStartCallTime(Util.toString(doctormap.get("startCallTime")));
					doctorDetail.setEndCallTime(Util.toString(doctormap.get("endCallTime")));
					// Replaces the empty starting list with the reply's commentList, so the loop
					// walks only this reply's comments.
					maps=response.getListData("commentList");
					for(Map<String, String> map:maps){
						DoctorEvaluate evaluate=new DoctorEvaluate();
						evaluate.setUserId(Util.toString(map.get("userId")));
						evaluate.setHeadPic(Util.toString(map.get("headPic")));
						evaluate.setName(Util.toString(map.get("name")));
						// The remark is filled from the reply's "tag" key, not from a key named
						// remark.
						evaluate.setRemark(Util.toString(map.get("tag")));
						evaluate.setStartTime(Util.toString(map.get("startTime")));
						evaluate.setLevel(Util.toString(map.get("level")));
						evaluates.add(evaluate);
					}
					// Doctor and comments are delivered together in one callback; an empty
					// commentList gives the view an empty list.
					view.getdoctordetail(doctorDetail,evaluates);
				}else {
					// A server-side refusal only shows the server message; getfail is reserved for
					// transport failures in onFailure.
					view.showToastMessage(response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Superclass handling runs before the screen-specific failure callback, the same
				// order used by every handler here.
				super.onFailure(statusCode, headers, responseBody, error);
				view.getfail();
			}


		});

	}

	/**
	 * 点击签约
	 * @param hospitalId
	 */
	void signdoctor(final String hospitalId, String payId){
		RequestParams params=new RequestParams();
		params.put("hospitalId", hospitalId);
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		// payId ties the sign request to a payment made earlier, such as one returned by prdbuy or
		// getClientCall.
		params.put("payId", payId);
		String url= "https://api.example/doctorInfo/sign.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view) {

			@Override
			public void onMyResponse(Response response) {
				if(response.isSucceed()){
					view.signSucced();
				}else {
					// Both a refused reply and a transport failure end in signfail, so the view
					// cannot tell the two apart.
					view.signfail();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				view.signfail();
			}

		});
	}

	/**
	 * 收藏医生
	 * @param hospitalId
	 */
	void collectdoctor(final String hospitalId){
		RequestParams params=new RequestParams();
		params.put("hospitalId", hospitalId);
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		String url= "http://api.example/doctorInfo/collect.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view) {

			@Override
			public void onMyResponse(Response response) {
				if(response.isSucceed()){
					view.collectSucced();
				}else {
					// A refused collect both shows the server message and calls collectfail; a
					// transport failure calls only collectfail, with no message.
					view.showToastMessage(response.getMsg());
					view.collectfail();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				view.collectfail();
			}

		});
	}

	/**
	 * 充值项目
	 */
	void getprdetail(final String type){
		RequestParams params=new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("type", type);
		String url= "http://api.example/prdetail.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view) {

			@Override
			public void onMyResponse(Response response) {
				if(response.isSucceed()){
					Prdetail prdetail=new Prdetail();
					// The cast requires the reply's prdId to be held as a Double; any other type
					// throws ClassCastException inside the handler.
					prdetail.setPrdId(Util.toString((Double)response.getObject("prdId")));
					prdetail.setName(Util.toString(response.getString("name")));
					prdetail.setWebUrl(Util.toString(response.getString("webUrl")));
					// The price is stored twice: as text by string concatenation (30.0 becomes
					// "30.0", and null becomes "null") and as the Double itself on the next line.
					prdetail.setPrize(""+(Double)response.getObject("prize"));
					prdetail.setPrizes((Double)response.getObject("prize"));
					prdetail.setMemo(Util.toString(response.getString("memo")));
					view.getprdetail(prdetail);
				}else {
					view.showToastMessage(response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				view.getprdetailfail();
			}

		});
	}

	/**
	 * 用户支付充值
	 * @param prdId
	 * @param price
	 * @param ptype
	 */
	void prdbuy(final String prdId, final String price, final String ptype, final String type, final String recId, final String doctorId, final String hosId){
		RequestParams params=new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("prdId", prdId);
		params.put("price", price);
		params.put("ptype", ptype);
		params.put("type", type);
		params.put("recId",recId);
		params.put("doctorId", doctorId);
		params.put("hosId", hosId);
		// payWay is fixed here, unlike getClientCall where the caller chooses it.
		params.put("payWay", "1");
		String url= "http://api.example/prdbuy.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view) {

			@Override
			public void onMyResponse(Response response) {
				if(response.isSucceed()){
					// Every payment field the server returns is copied as text into one Prdbuy,
					// which the view uses to start payment.
					Prdbuy prdbuy=new Prdbuy();
					prdbuy.setPayId(Util.toString(response.getString("payId")));
					prdbuy.setSign(Util.toString(response.getString("sign")));

					prdbuy.setNonceStr(Util.toString(response.getString("nonceStr")));
					prdbuy.setDescr(Util.toString(response.getString("descr")));
					prdbuy.setNotifyurl(Util.toString(response.getString("notifyurl")));
					prdbuy.setTimeStamp(Util.toString(response.getString("timeStamp")));

					prdbuy.setPartnerId(Util.toString(response.getString("partnerId")));
					prdbuy.setPrepayId(Util.toString(response.getString("prepayId")));

					prdbuy.set_input_charset(Util.toString(response.getString("_input_charset")));
					prdbuy.setSubject(Util.toString(response.getString("subject")));
					prdbuy.setTotal_fee(Util.toString(response.getString("total_fee")));
					prdbuy.setSign_type(Util.toString(response.getString("sign_type")));
					prdbuy.setService(Util.toString(response.getString("service")));
					prdbuy.setNotify_url(Util.toString(response.getString("notify_url")));
					prdbuy.setPartner(Util.toString(response.getString("partner")));
					prdbuy.setSeller_id(Util.toString(response.getString("seller_id")));
					prdbuy.setOut_trade_no(Util.toString(response.getString("out_trade_no")));
					prdbuy.setPayment_type(Util.toString(response.getString("payment_type")));
					prdbuy.setPrivateKey(Util.toString(response.getString("privateKey")));
					view.prdbuy(prdbuy);
				}else {
					view.showToastMessage(response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				view.prdbuyfail();
			}

		});
	}

	/**
	 * 是否有赴约或者无互动
	 * @param hosId
	 */
	public void getgoAndFrom(final String hosId){
		RequestParams params =new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("hosId", hosId);
		String url = "http://api.example/medicalchat.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view){
			@Override
			public void onMyResponse(Response response) {
				// recId and orderNo are read before the status is checked so that every branch
				// below can pass them on.
				String recId = response.getString("recId");
				String orderNo = response.getString("orderNo");
				if("1".equals(response.getStatus())){
					//进入门诊
					String  isCmp = response.getString("isCmp");
					// With status 1, an empty orderNo opens the inquiry screen with the server's
					// isCmp; otherwise the P2P screen opens with status "4" and that isCmp.
					if(Util.isEmpty(orderNo)){
						view.IntentInquiryActivity(isCmp);
					}else{
						view.IntentP2PActivity(recId,"4",orderNo,isCmp);
					}

				}else if("2".equals(response.getStatus())) {//跳转聊天界面

					// Statuses 2, 3 and 4 pass their own status code and a fixed isCmp of "1" to
					// the P2P screen; any other status leads to no view call at all.
					view.IntentP2PActivity(recId,"2",orderNo,"1");
				}else if("3".equals(response.getStatus())) {//跳转通话
					view.IntentP2PActivity(recId,"3",orderNo,"1");

				}else if("4".equals(response.getStatus())){//未确认完成

					view.IntentP2PActivity(recId,"4",orderNo,"1");

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A transport failure here uses the shared getdoctorfail callback, as getCalling
				// and getCheckInfo also do.
				view.getdoctorfail();

			}

		});
	}

	/**
	 * 取消收藏
	 */

	public void collectCancle(String hospitalId){
		RequestParams params =new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("hospitalId", hospitalId);
		String url = "http://api.example/doctorInfo/collectCancle.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view){

			@Override
			public void onMyResponse(Response response) {
				if(response.isSucceed()){
					// Only success reaches cancelcollect; a refused reply just shows the server
					// message, and only a transport failure calls cancelcollectfail.
					view.cancelcollect();
				}else {
					view.showToastMessage(response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				view.cancelcollectfail();

			}

		});
	}
	
	/**
	 * Only callee, hospitalId, doctorId, recId and reqType are declared final, although none of
	 * them is read inside the handler; disid is sent as diseId.
	 */
	public void getCalling(final String callee,final String hospitalId,final String doctorId,final String recId,String disid,final String reqType){
			RequestParams params =new RequestParams();
			params.put("userId", Token.getId());
			params.put("token", Token.getToken());
			params.put("reqType",reqType);
			// The caller's account id and main phone number come from Token, not from the
			// arguments.
			params.put("accId", Token.getAccId());
			params.put("caller", Token.getMainphone());
			params.put("callee",callee);
			params.put("hosId",hospitalId);
			params.put("doctorId",doctorId);
			params.put("recId",recId);
			params.put("diseId", disid);

			String url = "http://api.example/calling.json";
			LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
			LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
			BusinessClient.post(url, params, new MyHttpResponseHandler(view){
				@Override
				public void onMyResponse(Response response) {
					// Status 0 and 1 become fixed toasts, and status 2 passes the server message
					// to NotDoctorWorkTime; any other status is ignored.
					String status = response.getStatus();
					if ("0".equals(status)) {
						view.showToastMessage("拨打失败");
					} else if ("1".equals(status)) {
						view.showToastMessage("正在拨打,请稍后");
					} else if ("2".equals(status)) {
						view.NotDoctorWorkTime(response.getMsg());
					}//2 不在工作时间段，返回msg并提示
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					view.getdoctorfail();

				}

			});
			
	}

	/**
	 * isTwoCall is not sent to the server; it is final so the handler can hand it back unchanged
	 * to view.paysuccess.
	 */
	public void paysuccess(String type,String payId,final boolean isTwoCall){
		RequestParams params =new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		params.put("type",type);
		params.put("payId", payId);

		String url = "http://api.example/paysuccess.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view){
			@Override
			public void onMyResponse(Response response) {
				// Only success calls the view; a refused reply or a transport failure produces no
				// view callback.
				if(response.isSucceed()){
					view.paysuccess(isTwoCall);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});

	}

	/***
	 * 付款下单
	 */
	void getClientCall(String price, String diseId, String doctorId, String hosId, String type, String payWay) {
		RequestParams params = new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		// The phone number is taken from Token, not from the arguments.
		params.put("phone", Token.getMainphone());
		params.put("price", price);
		params.put("diseId", diseId);
		params.put("doctorId", doctorId);
		params.put("hosId", hosId);
		params.put("type", type);
		params.put("payWay", payWay);
		String url = "http://api.example/clientcall.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view) {

			@Override
			public void onMyResponse(Response response) {
				// 1 下单并弹出支付 2不在工作时间
				if ("1".equals(response.getStatus())) {
					// Status 1 builds the same Prdbuy as prdbuy does, plus recId, and passes it to
					// the same view.prdbuy callback.
					Prdbuy prdbuy=new Prdbuy();
					prdbuy.setPayId(Util.toString(response.getString("payId")));
					prdbuy.setSign(Util.toString(response.getString("sign")));

					prdbuy.setNonceStr(Util.toString(response.getString("nonceStr")));
					prdbuy.setDescr(Util.toString(response.getString("descr")));
					prdbuy.setNotifyurl(Util.toString(response.getString("notifyurl")));
					prdbuy.setTimeStamp(Util.toString(response.getString("timeStamp")));

					prdbuy.setPartnerId(Util.toString(response.getString("partnerId")));
					prdbuy.setPrepayId(Util.toString(response.getString("prepayId")));

					prdbuy.set_input_charset(Util.toString(response.getString("_input_charset")));
					prdbuy.setSubject(Util.toString(response.getString("subject")));
					prdbuy.setTotal_fee(Util.toString(response.getString("total_fee")));
					prdbuy.setSign_type(Util.toString(response.getString("sign_type")));
					prdbuy.setService(Util.toString(response.getString("service")));
					prdbuy.setNotify_url(Util.toString(response.getString("notify_url")));
					prdbuy.setPartner(Util.toString(response.getString("partner")));
					prdbuy.setSeller_id(Util.toString(response.getString("seller_id")));
					prdbuy.setOut_trade_no(Util.toString(response.getString("out_trade_no")));
					prdbuy.setPayment_type(Util.toString(response.getString("payment_type")));
					prdbuy.setRecId(Util.toString(response.getString("recId")));
					prdbuy.setPrivateKey(Util.toString(response.getString("privateKey")));
					view.prdbuy(prdbuy);
				} else if ("2".equals(response.getStatus())) {
					view.NotDoctorWorkTime(response.getMsg());

				} else {
					// Any status other than 1 or 2 shows the server message.
					view.showToastMessage(response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				view.prdbuyfail();
			}
		});
	}


    /**
     * 检查用户信息，返回isCmp
     */
	public void getCheckInfo(){
		RequestParams params = new RequestParams();
		params.put("userId", Token.getId());
		params.put("token", Token.getToken());
		String url = "http://api.example/clientInfo/checkinfo.json";
		LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);//日志
		LogUtil.info(context.getClass(), "=======请求参数："+paramsForLog(params), 3);//日志
		BusinessClient.post(url, params, new MyHttpResponseHandler(view) {

			@Override
			public void onMyResponse(Response response) {
				String status = response.getStatus();
				// Only status 1 reaches the view; other statuses are dropped silently.
				if ("1".equals(status)) {
					view.ShowIsCmp(response.getString("isCmp"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				view.getdoctorfail();
			}

		});
	}

	/**
	 * 日志用的参数文本，token 已隐去
	 */
	private String paramsForLog(RequestParams params){
		// Masks every literal occurrence of the current token in the parameter text before it goes
		// to the log.
		String text = params.toString();
		String token = Token.getToken();
		// An empty token would make replace insert the mask between every character, and a null
		// token would throw, so both are skipped.
		if (token != null && token.length() > 0) {
			text = text.replace(token, "***");
		}
		return text;
	}
		 
    
}
