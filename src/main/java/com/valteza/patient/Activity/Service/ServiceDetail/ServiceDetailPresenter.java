/*
 * Sends the service-product requests for the detail screen and turns their replies into calls on
 * ServiceDetailView. Each request builds RequestParams with the logged-in user's id and token from
 * Token. It logs the endpoint and the parameters with the token masked, then posts through
 * BusinessClient with an anonymous MyHttpResponseHandler. A reply the server marks as succeeded
 * becomes a bean or a callback, any other reply shows the server message as a toast, and a
 * transport failure calls a matching fail method. paysuccess takes a payId, the same kind of id
 * that the purchase reply carries.
 */
package com.valteza.patient.Activity.Service.ServiceDetail;

import android.content.Context;
import android.util.Log;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ServiceDetailPresenter extends BasePresenter {
    /**
     * Kept with its own type, alongside the copy given to BasePresenter, so the callbacks can
     * reach the ServiceDetailView-specific methods.
     */
    private ServiceDetailView view;

    public ServiceDetailPresenter(Context context, ServiceDetailView view) {
        super(context, view);
        this.view = view;
    }

    //日志中隐藏登录令牌
    private static String maskToken(String text) {
        // Reads the current token on every call. When Util.isEmpty reports it empty, the text is
        // returned untouched, because String.replace with an empty target would put the mask
        // between every character.
        String token = Token.getToken();
        return Util.isEmpty(token) ? text : text.replace(token, "******");
    }

    //获取服务产品详情
    public void getServicedetail(String prdId) {
        // The detail body is the session pair userId and token plus the product id, and prdId is
        // passed on as given with no check.
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("prdId", prdId);
        LogUtil.info(context.getClass(), "=======请求接口:http://app2.vendor.example/prdetail.json", Log.DEBUG);
        // The parameters are logged only after masking, so the session token shows as asterisks in
        // the debug log.
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params.toString()), Log.DEBUG);
        BusinessClient.post("http://app2.vendor.example/prdetail.json",
                params, new MyHttpResponseHandler() {
                    @Override
                    public void onMyResponse(Response response) {
                        // isSucceed chooses between building the bean and showing the server's own
                        // message. A declined reply never calls getServiceFail, which is left for
                        // transport failures.
                        if (response.isSucceed()) {
                            ServiceDetail serviceDetail = new ServiceDetail();
                            serviceDetail.setPrdId(response.getString("prdId"));
                            serviceDetail.setName(response.getString("name"));
                            serviceDetail.setDescr(response.getString("descr"));
                            // prize arrives as a Double and becomes text by concatenation, so 99
                            // turns into "99.0", and a null value turns into the text "null".
                            serviceDetail.setPrize((Double) response.getObject("prize") + "");
                            serviceDetail.setWebUrl(response.getString("webUrl"));
                            serviceDetail.setIsallow(response.getString("isallow"));

                            view.getServiceDetail(serviceDetail);
                        } else {
                            view.showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // The base handler runs first, then the view is told the detail could not
                        // be loaded.
                        super.onFailure(statusCode, headers, responseBody, error);
                        view.getServiceFail();
                    }
                });
    }

    //服务产品购买
    void prdbuy(String prdId, String price, String ptype, String type, String recId, String doctorId, String hosId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("prdId", prdId);
        params.put("price", price);
        params.put("ptype", ptype);
        params.put("type", type);
        params.put("recId", recId);
        params.put("doctorId", doctorId);
        params.put("hosId", hosId);
        params.put("payWay", "1");
        LogUtil.info(context.getClass(), "=======请求接口:http://app2.vendor.example/prdbuy.json", Log.DEBUG);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params.toString()), Log.DEBUG);
        BusinessClient.post("http://app2.vendor.example/prdbuy.json",
                params, new MyHttpResponseHandler() {
                    @Override
                    public void onMyResponse(Response response) {
                        // On success every payment field is passed through Util.toString into one
                        // Prdbuy, so the view gets all order and signing fields together in a
                        // single prdbuy call.
                        if (response.isSucceed()) {
                            Prdbuy prdbuy = new Prdbuy();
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
                        } else {
                            // A declined purchase only shows the message, and prdbuyfail is
                            // reached only when the request itself fails.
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

    //支付成功通知
    public void paysuccess(String type, String payId) {
        // Reports a finished payment for payId. Only a succeeded reply reaches the view. A
        // declined reply or a transport failure calls no view method, apart from whatever the base
        // handler does in onFailure.
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("type", type);
        params.put("payId", payId);
        LogUtil.info(context.getClass(), "=======请求接口:http://app2.vendor.example/paysuccess.json", Log.DEBUG);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params.toString()), Log.DEBUG);
        BusinessClient.post("http://app2.vendor.example/paysuccess.json",
                params, new MyHttpResponseHandler() {
                    @Override
                    public void onMyResponse(Response response) {
                        if (response.isSucceed()) {
                            view.paysuccess();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }
}
