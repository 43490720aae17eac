/*
 * Sends the three call-booking requests to the clinic server and turns each reply into calls on
 * MakeCallView. Every request carries the userId and token from Token, is logged with its
 * parameters, and is posted through BusinessClient with an anonymous MyHttpResponseHandler. A
 * successful reply is mapped into a Prdetail or Prdbuy bean, or is simply signalled. A refused
 * reply is shown as a toast with the server's message, and an HTTP failure calls the matching fail
 * callback after the base handler has run. The presenter keeps no request state between calls, so
 * the three methods can be called in any order.
 */
package com.valteza.patient.Activity.MakeCall;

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

import org.apache.http.Header;

public class MakeCallPresenter extends BasePresenter {
    /**
     * Kept as the concrete MakeCallView so the callbacks below can reach its specific methods, not
     * only the IBaseView ones.
     */
    private MakeCallView view;
    public MakeCallPresenter(Context context, MakeCallView view) {
        super(context, view);
        this.view=view;
    }
    /**
     * Fetches product details for the given type. The reply goes to view.getprdetail on success,
     * to a toast when the server refuses, and to view.getprdetailfail on an HTTP failure.
     */
    void  getprdetail(String type){
        RequestParams params=new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("type", type);
        LogUtil.info(context.getClass(),"=======请求接口:https://api.clinic.example/prdetail.json",3);
        LogUtil.info(context.getClass(),"=======请求参数："+params.toString(),3);
        BusinessClient.post("https://api.clinic.example/prdetail.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    Prdetail prdetail=new Prdetail();
                    // prdId and prize are read as Double objects rather than strings, so they must
                    // arrive as numbers in the reply.
                    prdetail.setPrdId(Util.toString((Double)response.getObject("prdId")));
                    prdetail.setName(Util.toString(response.getString("name")));
                    prdetail.setWebUrl(Util.toString(response.getString("webUrl")));
                    // Concatenation uses Double.toString, so a prize of 30 is stored as "30.0",
                    // and a missing prize becomes "null".
                    prdetail.setPrize(""+(Double)response.getObject("prize"));
                    prdetail.setMemo(Util.toString(response.getString("memo")));
                    view.getprdetail(prdetail);
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }
            @Override
            public void onFailure(final int statusCode, final Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.getprdetailfail();
        }
        });
}
    /**
     * Reports a completed payment of the given type and payId. Only a successful reply reaches the
     * view; a refusal or an HTTP failure produces no view callback at all.
     */
    public  void  paysuccess(String type,String payId){
        RequestParams params = new RequestParams();
        params.put("userId",Token.getId());
        params.put("token",Token.getToken());
        params.put("type",type);
        params.put("payId",payId);

        LogUtil.info(context.getClass(),"=======请求接口:https://api.clinic.example/paysuccess.json",3);
        LogUtil.info(context.getClass(),"=======请求参数："+params.toString(),3);

        BusinessClient.post("https://api.clinic.example/paysuccess.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if(response.isSucceed() ){
                   view.paysuccess();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Books a phone consultation with the given doctor, hospital and disease at the given price,
     * always with payWay fixed to "1". On success the reply's payment fields are copied one by one
     * into a Prdbuy and handed to view.bookingcall. A refusal is shown as a toast, and an HTTP
     * failure goes to view.bookingcallfail.
     */
    public void bookingcall(String phone,String price,String diseId,String doctorId,String hosId,String type) {
        RequestParams params = new RequestParams();
        params.put("userId",Token.getId());
        params.put("token",Token.getToken());
        params.put("phone",phone);
        params.put("price",price);
        params.put("diseId",diseId);
        params.put("doctorId",doctorId);
        params.put("hosId",hosId);
        params.put("type",type);
        params.put("payWay","1");
        LogUtil.info(context.getClass(),"=======请求接口:https://api.clinic.example/bookingcall.json",3);
        LogUtil.info(context.getClass(),"=======请求参数："+params.toString(),3);
        BusinessClient.post("https://api.clinic.example/bookingcall.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    Prdbuy prdbuy=new Prdbuy();
                    // Every field is copied under the same key name the reply uses, each through
                    // Util.toString. Adding a field to Prdbuy therefore means adding a line here
                    // with the reply's exact key.
                    prdbuy.setPayId(Util.toString( response.getString("payId")));
                    prdbuy.setSign(Util.toString( response.getString("sign")));
                    prdbuy.setNonceStr(Util.toString( response.getString("nonceStr")));
                    prdbuy.setDescr(Util.toString( response.getString("descr")));
                    prdbuy.setNotifyurl(Util.toString( response.getString("notifyurl")));
                    prdbuy.setTimeStamp(Util.toString( response.getString("timeStamp")));
                    prdbuy.setPartnerId(Util.toString( response.getString("partnerId")));
                    prdbuy.setPrepayId(Util.toString( response.getString("prepayId")));
                    prdbuy.set_input_charset(Util.toString( response.getString("_input_charset")));
                    prdbuy.setSubject(Util.toString( response.getString("subject")));
                    prdbuy.setTotal_fee(Util.toString( response.getString("total_fee")));
                    prdbuy.setSign_type(Util.toString( response.getString("sign_type")));
                    prdbuy.setService(Util.toString( response.getString("service")));
                    prdbuy.setNotify_url(Util.toString( response.getString("notify_url")));
                    prdbuy.setPartner(Util.toString( response.getString("partner")));
                    prdbuy.setSeller_id(Util.toString( response.getString("seller_id")));
                    prdbuy.setOut_trade_no(Util.toString( response.getString("out_trade_no")));
                    prdbuy.setPayment_type(Util.toString( response.getString("payment_type")));
                    prdbuy.setRecId(Util.toString( response.getString("recId")));
                    prdbuy.setPrivateKey(Util.toString( response.getString("privateKey")));
                    view.bookingcall(prdbuy);
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }
            @Override
            public void onFailure(final int statusCode, final Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
               view.bookingcallfail();
            }
        });
    }
}
