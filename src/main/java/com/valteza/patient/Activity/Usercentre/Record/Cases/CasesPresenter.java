/*
 * Fetches one page of the patient's records and hands it to a CasesView. Each call posts userId,
 * token, pageIndex and a fixed pageSize of 10. Every "medicalist" entry is mapped into a
 * CasesBean, with each field passed through Util.toString. A response that is not a success still
 * calls getCasesSucced, with an empty list, while a transport failure calls getCasesFail.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases;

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

public class CasesPresenter extends BasePresenter {
    private CasesView view;

    public CasesPresenter(Context context, CasesView view) {
        super(context, view);
        this.view = view;
    }


    public void getCases(int pageIndex) {
        RequestParams params = new RequestParams();

        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        // Sent as a string, e.g. page 2 becomes "2".
        params.put("pageIndex", Util.toString(pageIndex));
        // CasesFragment treats fewer than 10 returned rows on a later page as the end of the list,
        // so the two numbers must match.
        params.put("pageSize", "10");

        LogUtil.info(context.getClass(), "=======请求接口:https://app2.service.example/medicalist.json", 3);
        // 日志中不输出 token
        LogUtil.info(context.getClass(), "=======请求参数：userId=" + Token.getId() + "&pageIndex=" + pageIndex + "&pageSize=10", 3);
        BusinessClient.post("https://app2.service.example/medicalist.json", params, new MyHttpResponseHandler() {

            // A new handler is built per call, so this list starts empty for each request and
            // pages never mix.
            private List<CasesBean> casesBeans = new ArrayList<>();
            private List<Map<String, String>> maps = new ArrayList<>();

            @Override
            public void onMyResponse(Response response) {


                if (response.isSucceed()) {
                    maps = response.getListData("medicalist");
                    for (Map<String, String> map : maps
                            ) {
                        CasesBean casesBean = new CasesBean();
                        casesBean.setRecId(Util.toString(map.get("recId")));
                        casesBean.setHosName(Util.toString(map.get("hosName")));
                        casesBean.setClinicDate(Util.toString(map.get("clinicDate")));
                        casesBean.setDctName(Util.toString(map.get("dctName")));
                        casesBean.setDescr(Util.toString(map.get("descr")));
                        casesBean.setType(Util.toString(map.get("type")));
                        casesBeans.add(casesBean);
                    }

                    view.getCasesSucced(casesBeans);
                } else {
                    // casesBeans is still empty here, so the fragment clears page 1 or shows no
                    // more data for later pages.
                    view.getCasesSucced(casesBeans);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Lets the fragment end its refresh indicator when the request itself fails.
                view.getCasesFail();
            }
        });
    }
}
