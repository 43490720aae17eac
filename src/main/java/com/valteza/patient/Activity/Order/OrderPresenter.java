/*
 * Fetches one page of orders and turns each returned row into an OrderBean, and separately posts a
 * status change for a single order. Both requests send userId and token from Token, log the
 * endpoint and the parameters with the token masked, and post through BusinessClient with an
 * anonymous MyHttpResponseHandler. A reply that is not succeeded shows the server message as a
 * toast. A transport failure runs the base handler first and then calls the view's matching fail
 * callback, so every outcome goes back to the screen through OrderView.
 */
package com.valteza.patient.Activity.Order;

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

public class OrderPresenter extends BasePresenter {

    /**
     * Kept with its OrderView type, in addition to being passed to super, so the presenter can
     * call the order-specific callbacks.
     */
    private OrderView view;

    public OrderPresenter(Context context, OrderView view) {
        super(context, view);

        this.view = view;
    }

    /**
     * type is sent as qryType and the page size is fixed at 10. contacts is only read, to copy
     * unread counts onto the matching orders.
     */
    public void getOrderList(String type, int pageIndex, final List<YXDoctorBean> contacts) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("qryType", type);
        params.put("pageSize", "10");
        params.put("pageIndex", pageIndex);
        LogUtil.info(context.getClass(), "=======请求接口:http://app2.example/order/client.json", 3);
        // the token is masked before the parameters are logged
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://app2.example/order/client.json", params, new MyHttpResponseHandler() {
            // Both lists belong to the handler, and each call creates a new handler, so every
            // request starts with an empty orderBeans.
            private List<Map<String, String>> maps = new ArrayList<>();
            private List<OrderBean> orderBeans = new ArrayList<>();

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    maps = response.getListData("list");
                    for (Map<String, String> map : maps) {
                        OrderBean orderBean = new OrderBean();
                        orderBean.setOrderId(Util.toString(map.get("orderId")));
                        orderBean.setOrderNo(Util.toString(map.get("orderNo")));
                        orderBean.setDoctorId(Util.toString(map.get("doctorId")));
                        orderBean.setHosId(Util.toString(map.get("hosId")));
                        orderBean.setAccId(Util.toString(map.get("accId")));
                        orderBean.setHeadPic(Util.toString(map.get("headPic")));
                        orderBean.setStatus(Util.toString(map.get("status")));
                        orderBean.setMsgTimestamp(Util.toString(map.get("msgTimestamp")));
                        orderBean.setName(Util.toString(map.get("name")));
                        orderBean.setType(Util.toString(map.get("type")));
                        orderBean.setOffice(Util.toString(map.get("office")));
                        orderBean.setLastMsg(Util.toString(map.get("lastMsg")));
                        orderBean.setIsSign(Util.toString(map.get("isSign")));
                        orderBean.setCaller(Util.toString(map.get("caller")));
                        orderBean.setCallee(Util.toString(map.get("callee")));
                        // msgType is always blank, and the unread count defaults to "0" until a
                        // contact matches below.
                        orderBean.setMsgType("");
                        orderBean.setUnReadNum("0");
                        orderBean.setRecId(Util.toString(map.get("recId")));
                        // A contact matches when its contactId equals the row's accId and its
                        // non-empty orderNo equals the bean's non-empty orderNo. If several
                        // contacts match, the last one wins. For example, a row with accId "a1"
                        // and orderNo "N5" takes unread "3" from contact ("a1", "N5", 3), while
                        // contact ("a1", "N6") leaves it at "0".
                        for (int x = 0; x < contacts.size(); x++) {
                            if(Util.toString(map.get("accId")).equals(contacts.get(x).getContactId()) && !Util.isEmpty(orderBean.getOrderNo()) && !Util.isEmpty(contacts.get(x).getOrderNo())) {
                                if (orderBean.getOrderNo().equals(contacts.get(x).getOrderNo())) {
                                    orderBean.setUnReadNum(contacts.get(x).getUnReadNum());
                                }
                            }
                        }
                        orderBeans.add(orderBean);

                    }
                    // The view gets the whole page at once, only after every row is mapped.
                    view.getordersucced(orderBeans);


                } else {
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The base handler runs before the view is told, so any shared failure handling
                // happens first.
                super.onFailure(statusCode, headers, bytes, throwable);
                view.getorderfail();
            }
        });
    }

    /**
     * Posts to the same URL as the list request. It sends orderId and status instead of qryType
     * and the paging fields.
     */
    public void getupdateStatus(String orderId, String status) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("orderId", orderId);
        params.put("status", status);
        LogUtil.info(context.getClass(), "=======请求接口:http://app2.example/order/client.json", 3);
        // the token is masked before the parameters are logged
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://app2.example/order/client.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    view.updatestatussucced();
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The same order as in the list request: base failure handling first, then the
                // view callback.
                super.onFailure(statusCode, headers, bytes, throwable);
                view.updatesatusfail();
            }
        });
    }
}
