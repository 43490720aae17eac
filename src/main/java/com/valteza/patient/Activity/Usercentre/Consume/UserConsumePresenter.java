/*
 * Runs the network calls of the payment-record screen and turns their outcomes into
 * UserConsumeView callbacks: fetching one page of records, and requesting a refund by one of two
 * routes. Each call builds RequestParams with the user id, logs the endpoint and parameters, then
 * adds the token and posts through BusinessClient with a new response handler. The presenter keeps
 * no state besides the view, so every result reaches the screen only through those callbacks.
 */
package com.valteza.patient.Activity.Usercentre.Consume;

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

public class UserConsumePresenter extends BasePresenter {
    private UserConsumeView view;

    public UserConsumePresenter(Context context, UserConsumeView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Asks for page pageIndex at 10 records per page; the activity treats a reply shorter than 10
     * as the last page.
     */
    public void getConsume(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("pageIndex", Util.toString(pageIndex));
        params.put("pageSize", "10");
        LogUtil.info(context.getClass(), "=======请求接口:" + "https://app.service.example/paylist.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        // token is added after logging so it never ends up in the log
        params.put("token", Token.getToken());
        BusinessClient.post("https://app.service.example/paylist.json", params,
                new MyHttpResponseHandler() {
                    // Created with each new handler, so records from one request never mix with
                    // another's.
                    private List<Consume> consumes = new ArrayList<>();
                    private List<Map<String, Object>> maps = new ArrayList<>();

                    @Override
                    public void onMyResponse(Response response) {
                        if (response.isSucceed()) {
                            // Each map in paylist becomes one Consume in server order; every field
                            // goes through Util.toString except money, which is cast to Double and
                            // concatenated, so 12.5 becomes "12.5" and 12 becomes "12.0".
                            maps = (List<Map<String, Object>>) response.getObject("paylist");
                            Consume consume;
                            for (Map<String, Object> map : maps) {
                                consume = new Consume();
                                consume.setPayId(Util.toString(map.get("payId")));
                                consume.setMoney((Double) map.get("money") + "");
                                consume.setName(Util.toString(map.get("name")));
                                consume.setPayTime(Util.toString(map.get("payTime")));
                                consume.setStatus(Util.toString(map.get("status")));
                                consume.setPayType(Util.toString(map.get("payType")));
                                consume.setOrderId(Util.toString(map.get("orderId")));
                                consume.setType(Util.toString(map.get("type")));
                                consumes.add(consume);
                            }
                            view.getConsume(consumes);
                        } else {
                            // An unsuccessful response passes the still-empty list, which the
                            // activity shows as the empty layout on page 1 or the no-more footer
                            // later.
                            view.getConsume(consumes);
                        }
                    }

                    // Only a transport failure reaches getConsumefail, which restores a load-more
                    // page and shows a network toast.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        view.getConsumefail();
                    }

                }
        );
    }


    /**
     * Refund route for records whose pay type is not 1; needs both order id and pay id.
     */
    public void payback(String payId, String orderId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("orderId", orderId);
        params.put("payId", payId);
        LogUtil.info(context.getClass(), "=======请求接口:" + "https://app.service.example/weichatpayback.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        // token is added after logging so it never ends up in the log
        params.put("token", Token.getToken());
        BusinessClient.post("https://app.service.example/weichatpayback.json", params,
                new MyHttpResponseHandler() {


                    @Override
                    public void onMyResponse(Response response) {
                        // Success opens the success screen via paybackw; a server refusal only
                        // shows the server's message and opens no screen; a transport failure
                        // opens the failure screen.
                        if (response.isSucceed()) {
                            view.paybackw();
                        } else {
                            view.showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        view.paybackwfail();
                    }

                }
        );
    }

    /**
     * Refund route for pay type 1, identified by pay id alone; outcomes map as in payback, through
     * paybackz and paybackzfail.
     */
    public void alipayback(String payId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("payId", payId);
        LogUtil.info(context.getClass(), "=======请求接口:" + "https://app.service.example/alipayback.do", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        // token is added after logging so it never ends up in the log
        params.put("token", Token.getToken());
        BusinessClient.post("https://app.service.example/alipayback.do", params,
                new MyHttpResponseHandler() {

                    @Override
                    public void onMyResponse(Response response) {
                        if (response.isSucceed()) {
                            view.paybackz();
                        } else {
                            view.showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        view.paybackzfail();
                    }

                }
        );
    }

}
