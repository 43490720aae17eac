/*
 * Fetches one page of evaluations from the impresslist endpoint and hands it to UserEvaluateView.
 * Each request posts userId, the page number, a fixed pageSize of 10 and the token. Each map in
 * the impresslist array becomes one UserEvaluate. A response that does not succeed still calls
 * getEvaluate, with an empty list, while a transport failure calls getEvaluatefail.
 */
package com.valteza.patient.Activity.Usercentre.Evaluate;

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

public class UserEvaluatePresenter extends BasePresenter{

    private UserEvaluateView view;


    public UserEvaluatePresenter(Context context, UserEvaluateView v) {
        super(context, v);
        this.view = v;
    }

    /**获取评价列表*/
    public void getEvaluate(final int pageIndex){
        RequestParams params = new RequestParams();
        params.put("userId",Token.getId());
        params.put("pageIndex",Util.toString(pageIndex));
        // UserEvaluateActivity treats any page shorter than 10 as the last one, so the two values
        // must change together.
        params.put("pageSize","10");
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/impresslist.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        // token is added after logging so it never reaches the log
        params.put("token", Token.getToken());
        BusinessClient.post("http://api.example/impresslist.json", params, new MyHttpResponseHandler() {
            // A new handler, and with it a new list, is built for each request, so pages never
            // pile up here.
            private List<UserEvaluate> Evaluates = new ArrayList<UserEvaluate>();
            private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    maps = response.getListData("impresslist");
                    for (Map<String, String> map : maps) {
                        UserEvaluate evaluate = new UserEvaluate();
                        // Concatenating with "" turns a missing key into the text "null" rather
                        // than a null reference.
                        evaluate.setName(""+map.get("name"));
                        evaluate.setImId(Util.toString(map.get("imId")));
                        evaluate.setPicUrl(""+map.get("picUrl"));
                        evaluate.setHospital(""+map.get("hospital"));
                        evaluate.setDiseName(""+map.get("diseName"));
                        evaluate.setRemark(""+map.get("remark"));
                        evaluate.setCreateTime(Util.toString(map.get("createTime")));
                        evaluate.setPoint(Util.toString(map.get("point")));
                        Evaluates.add(evaluate);
                    }
                    view.getEvaluate(Evaluates);
                }
                else {
                    // Evaluates is still empty on this path, so the view handles it the same way
                    // as a page with no items.
                    view.getEvaluate(Evaluates);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler runs first, then the view is told the request failed.
                super.onFailure(statusCode, headers, responseBody, error);
                view.getEvaluatefail();
            }
        });
    }
}
