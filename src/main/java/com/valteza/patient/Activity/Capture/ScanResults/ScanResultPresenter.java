/*
 * Drives the scan-result screen's server calls: fetching doctor details for a scanned id, fetching
 * a gift product, creating a purchase, confirming payment and signing the doctor. Every method
 * follows the same path: build RequestParams with the session userId and token from Token, log the
 * endpoint and masked parameters through the inherited context, post asynchronously with
 * BusinessClient, and turn the Response into one ScanResultView callback. The presenter keeps no
 * state besides the view, so values such as payId must be carried by the caller from one call to
 * the next.
 */
package com.valteza.patient.Activity.Capture.ScanResults;

import android.content.Context;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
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

public class ScanResultPresenter extends BasePresenter {
    /**
     * Typed as ScanResultView so the response handlers can reach the screen-specific callbacks.
     */
    private ScanResultView view;

    public ScanResultPresenter(Context context, ScanResultView iBaseView) {
        super(context, iBaseView);
        view = iBaseView;
    }

    /**
     * Loads the doctor record for hospitalId and hands it to the view as a ScanResultBean; a
     * server-side failure is shown as a toast with the server message, while a transport failure
     * calls getDoctorFail.
     */
    void getdoctordetail(String hospitalId) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        // Longitude and latitude are always sent as the string "0"; no location is taken from the
        // device here.
        params.put("longitude", "0");
        params.put("latitude", "0");
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());

        LogUtil.info(context.getClass(), "=======请求接口:https://api.example/doctorInfo/doctorDetail.json", 3);
        // the session token is masked in the logged parameters
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        // Unlike the other requests in this class, the view is passed to the handler constructor
        // here.
        BusinessClient.post("https://api.example/doctorInfo/doctorDetail.json", params, new MyHttpResponseHandler(view) {
            @Override
            public void onMyResponse(Response entity) {
                if (entity.isSucceed()) {
                    ScanResultBean mSearchResultBean = new ScanResultBean();
                    // All doctor fields come from the nested doctor map, not the top level of the
                    // response, and each value goes through Util.toString before reaching its
                    // setter.
                    Map<String, Object> mapDoctor = entity.getMap("doctor");
                    mSearchResultBean.setOnline(Util.toString(mapDoctor.get("online")));
                    mSearchResultBean.setCallSwitch(Util.toString(mapDoctor.get("callSwitch")));
                    mSearchResultBean.setDoctorId(Util.toString(mapDoctor.get("doctorId")));
                    mSearchResultBean.setHospitalId(Util.toString(mapDoctor.get("hospitalId")));
                    mSearchResultBean.setHeadPic(Util.toString(mapDoctor.get("headPic")));
                    mSearchResultBean.setName(Util.toString(mapDoctor.get("name")));
                    mSearchResultBean.setHospital(Util.toString(mapDoctor.get("hospital")));
                    mSearchResultBean.setEvaluate(Util.toString(mapDoctor.get("evaluate")));
                    mSearchResultBean.setSignNum(Util.toString(mapDoctor.get("signNum")));
                    mSearchResultBean.setPosition(Util.toString(mapDoctor.get("position")));
                    mSearchResultBean.setPrice(Util.toString(mapDoctor.get("price")));
                    mSearchResultBean.setPhone(Util.toString(mapDoctor.get("phone")));
                    mSearchResultBean.setIsCollect(Util.toString(mapDoctor.get("isCollect")));
                    mSearchResultBean.setIsSign(Util.toString(mapDoctor.get("isSign")));
                    mSearchResultBean.setDistance(Util.toString(mapDoctor.get("distance")));
                    mSearchResultBean.setSign(Util.toString(mapDoctor.get("sign")));
                    mSearchResultBean.setAccId(Util.toString(mapDoctor.get("accId")));
                    mSearchResultBean.setOfficeName(Util.toString(mapDoctor.get("officeName")));
                    mSearchResultBean.setOfficeId(Util.toString(mapDoctor.get("officeId")));
                    // The view receives a bean only on success; no bean is built for a failed
                    // response.
                    view.getDoctorInfo(mSearchResultBean);
                } else {
                    view.showToastMessage(entity.getMsg());
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
                view.getDoctorFail();
            }
        });
    }

    /**
     * Fetches the product for the given type and passes it to the view as a Prdetail; failure
     * handling mirrors getdoctordetail, with getprdetailfail for transport errors.
     */
    void getprdetail(String type) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("type", type);

        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/prdetail.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://api.example/prdetail.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response entity) {
                if (entity.isSucceed()) {
                    Prdetail prdetail = new Prdetail();
                    // prdId and prize are read from the top level of the response and cast to
                    // Double, so the server has to send them as numbers.
                    prdetail.setPrdId(Util.toString((Double) entity.getObject("prdId")));
                    prdetail.setName(Util.toString(entity.getString("name")));
                    prdetail.setWebUrl(Util.toString(entity.getString("webUrl")));
                    // prize is stored twice: as text built by string concatenation, where a value
                    // of 12 becomes "12.0", and as the raw Double through setPrizes.
                    prdetail.setPrize((Double) entity.getObject("prize") + "");
                    prdetail.setPrizes((Double) entity.getObject("prize"));
                    prdetail.setMemo(Util.toString(entity.getString("memo")));
                    view.getprdetail(prdetail);
                } else {
                    view.showToastMessage(entity.getMsg());
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
                view.getprdetailfail();
            }
        });
    }

    /**
     * Creates a purchase for prdId at the given price and passes the returned payment fields to
     * the view as a Prdbuy; the price comes from the caller, this class does not take it from an
     * earlier getprdetail reply.
     */
    void prdbuy(String prdId, String price, String type, String doctorId, String hosId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("prdId", prdId);
        params.put("price", price);
        // ptype and payWay are fixed literals and recId is always an empty string; none of these
        // depend on the arguments.
        params.put("ptype", "4");
        params.put("type", type);
        params.put("recId", "");
        params.put("doctorId", doctorId);
        params.put("hosId", hosId);
        params.put("payWay", "1");
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/prdbuy.json", 3);
        // Example of the masking: with a token of abc, the logged part token=abc becomes
        // token=***, while userId, price and the other values appear unchanged.
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://api.example/prdbuy.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response entity) {
                if (entity.isSucceed()) {
                    Prdbuy prdbuy = new Prdbuy();
                    // Each field is read from the top level of the response, not a nested map, and
                    // passed through Util.toString; the Prdbuy carries every payment field the
                    // response may hold, such as prepayId and partnerId alongside out_trade_no and
                    // seller_id.
                    prdbuy.setPayId(Util.toString(entity.getString("payId")));
                    prdbuy.setSign(Util.toString(entity.getString("sign")));
                    prdbuy.setNonceStr(Util.toString(entity.getString("nonceStr")));
                    prdbuy.setDescr(Util.toString(entity.getString("descr")));
                    prdbuy.setNotifyurl(Util.toString(entity.getString("notifyurl")));
                    prdbuy.setTimeStamp(Util.toString(entity.getString("timeStamp")));
                    prdbuy.setPartnerId(Util.toString(entity.getString("partnerId")));
                    prdbuy.setPrepayId(Util.toString(entity.getString("prepayId")));
                    prdbuy.set_input_charset(Util.toString(entity.getString("_input_charset")));
                    prdbuy.setSubject(Util.toString(entity.getString("subject")));
                    prdbuy.setTotal_fee(Util.toString(entity.getString("total_fee")));
                    prdbuy.setSign_type(Util.toString(entity.getString("sign_type")));
                    prdbuy.setService(Util.toString(entity.getString("service")));
                    prdbuy.setNotify_url(Util.toString(entity.getString("notify_url")));
                    prdbuy.setPartner(Util.toString(entity.getString("partner")));
                    prdbuy.setSeller_id(Util.toString(entity.getString("seller_id")));
                    prdbuy.setOut_trade_no(Util.toString(entity.getString("out_trade_no")));
                    prdbuy.setPayment_type(Util.toString(entity.getString("payment_type")));
                    prdbuy.setPrivateKey(Util.toString(entity.getString("privateKey")));
                    // The view gets the same literal 4 that was sent as ptype, as its pWay
                    // argument; the payId in the Prdbuy is the value paysuccess and signdoctor
                    // take.
                    view.prdbuy(prdbuy, "4");
                } else {
                    view.showToastMessage(entity.getMsg());
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
                view.prdbuyfail();
            }
        });
    }

    /**
     * Reports a finished payment for payId; only a succeeded response reaches the view, through
     * paysuccess.
     */
    public void paysuccess(String type, String payId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("type", type);
        params.put("payId", payId);
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/paysuccess.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://api.example/paysuccess.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response entity) {
                // On a failed response, and in onFailure below, no view method is called, so the
                // screen gets no callback for those outcomes.
                if (entity.isSucceed()) {
                    view.paysuccess();
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
            }
        });
    }

    /**
     * 签约
     *
     * @param hospitalId
     */
    void signdoctor(String hospitalId, String payId) {
        // Sends the payId alongside the hospitalId; a server rejection and a transport failure
        // both call signfail, so the view receives the same callback for either.
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("payId", payId);

        LogUtil.info(context.getClass(), "=======请求接口:https://api.example/doctorInfo/sign.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("https://api.example/doctorInfo/sign.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response entity) {
                if (entity.isSucceed()) {
                    view.signSucced();
                } else {
                    view.signfail();
                }

            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
                view.signfail();
            }
        });
    }
}
