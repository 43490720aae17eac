/*
 * Requests one page of the current user's package orders, ten per page, and converts each
 * orderList map into a ComboBean for ComboView. The request carries the user id, page index, page
 * size and token. It logs the endpoint and the parameters with the token masked. A successful
 * response hands the list to getComboSucced, a business failure shows the server message, and a
 * transport failure calls getCombofail.
 */
package com.valteza.patient.Activity.Usercentre.Combo;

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

public class ComboPresenter extends BasePresenter {

    private ComboView view;

    public ComboPresenter(Context context, ComboView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * The page size of 10 sent here matches the size check ComboActivity uses to decide when to
     * show the no-more footer.
     */
    public void getcombo(int pageIndex) {

        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("pageIndex", Util.toString(pageIndex));
        params.put("pageSize", "10");
        params.put("token", Token.getToken());
        LogUtil.info(context.getClass(),"=======请求接口:http://app2.clinic.example/order/mypkg.json", 3);
        LogUtil.info(context.getClass(),"=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post("http://app2.clinic.example/order/mypkg.json", params, new MyHttpResponseHandler() {

            private List<Map<String,String>> maps = new ArrayList<>();
            private List<ComboBean> comboBeans = new ArrayList<>();
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // Only orderId passes through Util.toString. The other fields take the raw map
                    // value, so a key missing from the response reaches its setter as null.
                    maps = response.getListData("orderList");
                    ComboBean comboBean;
                    for (Map<String,String> map :maps){

                        comboBean = new ComboBean();

                        comboBean.setName(map.get("name"));
                        comboBean.setOrderId(Util.toString(map.get("orderId")));
                        comboBean.setDescription(map.get("description"));
                        comboBean.setStartTime(map.get("startTime"));
                        comboBean.setWebUrl(map.get("webUrl"));
                        comboBean.setPicUrl(map.get("picUrl"));
                        comboBeans.add(comboBean);
                    }
                    // An empty orderList still reaches getComboSucced as an empty list, which
                    // ComboActivity handles in its empty branches.
                    view.getComboSucced(comboBeans);

                } else {
                    view.showToastMessage(response.getMsg());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The super call runs the base failure handling before the view rolls back its
                // page and shows the network toast.
                super.onFailure(statusCode, headers, responseBody, error);
                view.getCombofail();

            }
        });

    }
}
