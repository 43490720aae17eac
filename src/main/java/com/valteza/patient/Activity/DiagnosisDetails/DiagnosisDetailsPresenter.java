/*
 * Loads the detail of one diagnosis record and passes it to a DiagnosisDetailsView.
 * getInquiryDetails posts the stored user id, token and record id; on a success reply the handler
 * takes the result text and turns each advices entry into a DiagnosisDetailsBean, then calls
 * fillData with the list and text. A non-success reply shows the server's message only, while a
 * transport failure runs the base failure handling and then calls getDataFail.
 */
package com.valteza.patient.Activity.DiagnosisDetails;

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

public class DiagnosisDetailsPresenter extends BasePresenter {
    private DiagnosisDetailsView view;

    public DiagnosisDetailsPresenter(Context context, DiagnosisDetailsView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 获取诊疗建议详情
     * @param recId 病历ID
     */
    public void getInquiryDetails(String recId){
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("recId", recId);
        Class clazz = context.getClass();
        String url = "https://app.example/medicaldetail.json";
        LogUtil.info(clazz, "=======请求接口:" + url, 3);
        LogUtil.info(clazz, "=======请求参数：userId=" + Token.getId() + "&recId=" + recId, 3);
        BusinessClient.post(url, params, new MyHttpResponseHandler() {
            // These fields live in the handler made for this call, so each request builds its list
            // from empty.
            private String result = "";
            private ArrayList<DiagnosisDetailsBean> datas = new ArrayList<>();
            private List<Map<String, String>> maps = new ArrayList<>();//诊疗建议列表
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // The result field becomes the summary text shown above the advice list.
                    result = response.getString("result");
                    maps = response.getListData("advices");
                    // Beans keep the reply order, which becomes the order of the rows in the list.
                    for (Map<String, String> map : maps){
                        DiagnosisDetailsBean data = new DiagnosisDetailsBean();
                        data.setType(Util.toString(map.get("type")));
                        data.setContent(Util.toString(map.get("content")));
                        datas.add(data);
                    }
                    /**填充页面*/
                    view.fillData(datas,result);
                } else {
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.getDataFail();
            }
        });
    }
}
