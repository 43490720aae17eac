/*
 * Fetches a diagnosis and its advice list for one record and hands the result to a DiagnosisView.
 * getDiagnosis posts the stored user id, token and record id, then the response handler converts
 * the reply into a Diagnosis and a list of Advice objects before calling the view. A non-success
 * reply shows the server's message and reports failure; a transport failure runs the base
 * handler's failure handling first and then reports failure too.
 */
package com.valteza.patient.Activity.Diagnosis;

import android.content.Context;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Advice;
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

/**
 * 功能描述：诊疗建议
 */
public class DiagnosisPresenter extends BasePresenter {
    /**
     * Typed as DiagnosisView so the handler can call getDiagnosis and getDiagnsisfail on it.
     */
    private DiagnosisView view;

    public DiagnosisPresenter(Context context, DiagnosisView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 获取诊疗建议
     * @param recId 病例ID
     */
    public void getDiagnosis(String recId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("recId", recId);
        Class clazz = context.getClass();
        String url = "https://app.example/medicalview.json";
        // The log lines record the endpoint, user id and record id; the token is sent but not
        // logged.
        LogUtil.info(clazz, "=======请求接口:" + url, 3);
        LogUtil.info(clazz, "=======请求参数：userId=" + Token.getId() + "&recId=" + recId, 3);

        BusinessClient.post(url, params, new MyHttpResponseHandler() {
            // Both lists belong to the handler created for this call, so each request starts with
            // empty lists.
            private List<Map<String, String>> advicesmaps =new ArrayList<>();
            private List<Advice> advices = new ArrayList<>();

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    Diagnosis diagnosis =new Diagnosis();
                    diagnosis.setRecId(response.getString("recId"));
                    diagnosis.setHosName(response.getString("hosName"));
                    diagnosis.setClinicDate(response.getString("clinicDate"));
                    diagnosis.setDctName(response.getString("dctName"));
                    diagnosis.setDescr(response.getString("descr"));
                    diagnosis.setResult(response.getString("result"));
                    // Each map from the advices array becomes one Advice with its type and
                    // content, kept in reply order.
                    advicesmaps =response.getListData("advices");
                    for (Map<String, String> map : advicesmaps) {
                        Advice advice =new Advice();
                        advice.setType(Util.toString(map.get("type")));
                        advice.setContent(Util.toString(map.get("content")));
                        advices.add(advice);
                    }
                    view.getDiagnosis(diagnosis,advices);
                } else {
                    view.showToastMessage(response.getMsg());
                    view.getDiagnsisfail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.getDiagnsisfail();
            }

        });
    }
}
