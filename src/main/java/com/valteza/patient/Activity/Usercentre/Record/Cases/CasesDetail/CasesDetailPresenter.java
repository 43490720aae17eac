/*
 * Fetches one medical record's detail from the server and hands it to the view. getcasesdetail
 * posts the user id, session token and record id, and an anonymous handler turns a succeeded
 * response into a CasesDetail, lists of Quslist and Advice, and an Impress, then passes them to
 * view.getcasesdetail. A response that did not succeed has its message shown and then triggers
 * getcasesdetailfail. A transport failure triggers getcasesdetailfail after the base handler's own
 * failure handling.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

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

public class CasesDetailPresenter extends BasePresenter {
    private CasesDetailView view;

    public CasesDetailPresenter(Context context, CasesDetailView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * recId is sent as given, and the user id and token are read from Token at the moment of the
     * call.
     */
    public void getcasesdetail(String recId){
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("recId",recId);
        LogUtil.info(context.getClass(), "=======请求接口:" + "https://app.example/medicaldetail.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + "recId=" + recId, 3);
        BusinessClient.post("https://app.example/medicaldetail.json", params, new MyHttpResponseHandler(view) {
            // These collections belong to the handler created for this request, so each call to
            // getcasesdetail starts with empty lists and a fresh Impress.
            private List<Map<String,String>> quslistsmaps = new ArrayList<>();
            private List<Map<String,String>> advicesmaps = new ArrayList<>();
            private List<Quslist> quslists = new ArrayList<>();
            private List<String> strings = new ArrayList<>();
            private List<Advice> advices = new ArrayList<>();
            private Impress impress = new Impress();
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    CasesDetail casesDetail = new CasesDetail();
                    casesDetail.setRecId(Util.toString(response.getString("recId")));
                    casesDetail.setHosName(Util.toString(response.getString("hosName")));
                    casesDetail.setClinicDate(Util.toString(response.getString("clinicDate")));
                    casesDetail.setDctName(Util.toString(response.getString("dctName")));
                    casesDetail.setDescr(Util.toString(response.getString("descr")));
                    casesDetail.setResult(Util.toString(response.getString("result")));
                    casesDetail.setHosId(Util.toString(response.getString("hosId")));
                    casesDetail.setDoctorId(Util.toString(response.getString("doctorId")));
                    // Each piclist entry is converted with Util.toString and collected in strings,
                    // keeping the server's order.
                    Object[] objects = response.getArgs("piclist");
                    for (int i =0 ; i < objects.length ; i++){
                        strings.add(Util.toString(objects[i]));
                    }
                    // quslistsmaps is replaced by the parsed list, and each map yields one Quslist
                    // in the same order, with content, answer, qusId and type copied as strings.
                    quslistsmaps = response.getListData("quslist");
                    for (Map<String,String> map:quslistsmaps){
                        Quslist quslist = new Quslist();
                        quslist.setContent(Util.toString(map.get("content")));
                        quslist.setAnswer(Util.toString(map.get("answer")));
                        quslist.setQusId(Util.toString(map.get("qusId")));
                        quslist.setType(Util.toString(map.get("type")));
                        quslists.add(quslist);
                    }
                    // Advices are built the same way and keep the server's order, with only type
                    // and content read from each entry.
                    advicesmaps = response.getListData("advices");
                    for (Map<String,String> map: advicesmaps){
                        Advice advice = new Advice();
                        advice.setType(Util.toString(map.get("type")));
                        advice.setContent(Util.toString(map.get("content")));
                        advices.add(advice);
                    }
                    // impress is read as a nested object, and its point, remark and tag fill the
                    // single Impress created with the handler.
                    Map<String,Object> map = response.getMap("impress");
                    impress.setPoint(Util.toString(map.get("point")));
                    impress.setRemark(Util.toString(map.get("remark")));
                    impress.setTag(Util.toString(map.get("tag")));

                    CasesDetailPresenter.this.view.getcasesdetail(casesDetail,quslists,advices,impress);
                }else {
                    // The server message is shown before the failure callback, so on a rejected
                    // request the view sees both.
                    CasesDetailPresenter.this.view.showToastMessage(response.getMsg());
                    CasesDetailPresenter.this.view.getcasesdetailfail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The superclass runs first, so MyHttpResponseHandler's own failure handling
                // happens before the view is told that loading failed.
                super.onFailure(statusCode, headers, responseBody, error);
                CasesDetailPresenter.this.view.getcasesdetailfail();
            }
        });
    }
}
