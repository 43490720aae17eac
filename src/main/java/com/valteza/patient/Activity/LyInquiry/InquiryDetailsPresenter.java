/*
 * Fetches the question and answer list for one inquiry record and passes it to an
 * InquiryDetailsView. getInquiryDetails posts the stored user id, the token and the given recId.
 * The anonymous response handler turns each entry of the response's quslist into an InquiryBean. A
 * successful response goes to fillData, a response flagged as failed only shows its message, and a
 * transport failure calls getDataFail.
 */
package com.valteza.patient.Activity.LyInquiry;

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

public class InquiryDetailsPresenter extends BasePresenter {
    private InquiryDetailsView view;

    public InquiryDetailsPresenter(Context context, InquiryDetailsView v) {
        super(context, v);
        this.view = v;
    }

    public void getInquiryDetails(String recId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("recId", recId);
        LogUtil.info(context.getClass(), "=======请求接口:" + "https://api.example/medicaldetail.json", 3);
        // 不输出token
        LogUtil.info(context.getClass(), "=======请求参数：recId=" + recId, 3);
        BusinessClient.post("https://api.example/medicaldetail.json", params, new MyHttpResponseHandler() {
            // Each request creates its own handler, so datas starts empty for every call and beans
            // never pile up across repeated requests.
            private ArrayList<InquiryBean> datas = new ArrayList<>();
            private List<Map<String, String>> maps = new ArrayList<>();

            @Override
            public void onMyResponse(Response response) {

                if (response.isSucceed()) {

                    // Each map's content becomes the question and its answer becomes the answer,
                    // both passed through Util.toString. An empty quslist still reaches fillData,
                    // as an empty list.
                    maps = response.getListData("quslist");
                    for (Map<String, String> map : maps) {
                        InquiryBean bean = new InquiryBean();
                        bean.setQuestion(Util.toString(map.get("content")));//问题
                        bean.setAnswer(Util.toString(map.get("answer")));//答案
                        datas.add(bean);
                    }
                    view.fillData(datas);
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler's failure handling runs before the view is told the load
                // failed.
                super.onFailure(statusCode, headers, responseBody, error);
                view.getDataFail();
            }
        });

    }
}
