/*
 * Builds form requests for the doctor evaluation screen, posts them through BusinessClient and
 * turns each reply into a callback on the NewEvaluateView passed to the constructor. Every request
 * carries the stored user id and session token from Token. Each request is logged before it is
 * sent, with the token masked by paramsForLog. The doctor detail reply is copied field by field
 * into a DoctorInforBean, and the tag reply's five lists go into a StatsListBean. The sign, submit
 * and medicalend requests report only an outcome. Replies arrive asynchronously, so the view must
 * still be able to take callbacks when they come back.
 */
package com.valteza.patient.Activity.NewEvaluate;

import android.content.Context;

import com.valteza.patient.Activity.DoctorInfor.DoctorInforBean;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class NewEvaluatePresenter extends BasePresenter {
    /**
     * Target of every reply callback, kept as the narrower NewEvaluateView type so the
     * screen-specific methods can be called on it.
     */
    private NewEvaluateView view;
    private Context mContext;

    public NewEvaluatePresenter(Context context, NewEvaluateView view) {
        super(context, view);

        this.view = view;
        mContext = context;


    }

    // Request parameters for logging, with the session token masked
    private static String paramsForLog(RequestParams params) {
        // Relies on RequestParams rendering its pairs as key=value joined by &, so the raw token
        // appears in this text.
        String text = params.toString();
        Object token = Token.getToken();
        // A null or empty token returns the text unchanged, because String.replace with an empty
        // target would insert "***" between every character.
        if (token == null || token.toString().isEmpty()) {
            return text;
        }
        // Every occurrence is masked; for example, with token abc, "userId=7&token=abc" becomes
        // "userId=7&token=***".
        return text.replace(token.toString(), "***");
    }

    //获取医生信息
    public void getdoctorInfo(String doctorId, String hospitalId) {

        // The session identity comes from Token, and the two arguments are sent as doctorId and
        // hosId to select the doctor.
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("doctorId", doctorId);
        params.put("hosId", hospitalId);

        LogUtil.info(context.getClass(), "=======请求接口:https://api.example/doctorInfo/detail.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + paramsForLog(params), 3);
        // The handler runs after this method has returned: onMyResponse gets a reply that reached
        // the server, and onFailure gets an HTTP or network error.
        BusinessClient.post("https://api.example/doctorInfo/detail.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                // Only a reply marked succeeded is read, and every field is copied as a string,
                // including flags such as isSign, isChat and callSwitch.
                if (response.isSucceed()) {
                    DoctorInforBean dib = new DoctorInforBean();
                    dib.setName(response.getString("name"));
                    dib.setSignNum(response.getString("signNum"));
                    dib.setEvaluate(response.getString("evaluate"));
                    dib.setIsSign(response.getString("isSign"));
                    dib.setIsChat(response.getString("isChat"));
                    dib.setCallSwitch(response.getString("callSwitch"));
                    dib.setOffice(response.getString("office"));
                    dib.setTitle(response.getString("title"));
                    dib.setHeadPic(response.getString("headPic"));
                    dib.setSign(response.getString("sign"));
                    dib.setHospital(response.getString("hospital"));
                    dib.setHosId(response.getString("hosId"));
                    view.getdoctorinfosucceed(dib);
                } else {
                    // A refused reply and a failed call both lead to getdoctorinfofail, so the
                    // view cannot tell them apart.
                    view.getdoctorinfofail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // The base handler runs first, then the view is told.
                super.onFailure(statusCode, headers, responseBody, throwable);
                view.getdoctorinfofail();
            }
        });
    }

    //医生印象标签
    public void getImpresstagList(String doctorId, String hospitalId) {

        // The request carries only the stored user id and token.
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());


        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/impresstaglist.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + paramsForLog(params), 3);
        BusinessClient.post("http://api.example/impresstaglist.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // Each of list1 to list5 is a list of string maps taken from the reply and
                    // stored in the bean as returned.
                    StatsListBean statsListBean = new StatsListBean();
                    List<Map<String, String>> list1 = response.getListData("list1");
                    List<Map<String, String>> list2 = response.getListData("list2");
                    List<Map<String, String>> list3 = response.getListData("list3");
                    List<Map<String, String>> list4 = response.getListData("list4");
                    List<Map<String, String>> list5 = response.getListData("list5");

                    statsListBean.setList1(list1);
                    statsListBean.setList2(list2);
                    statsListBean.setList3(list3);
                    statsListBean.setList4(list4);
                    statsListBean.setList5(list5);
                    view.getStatsList(statsListBean);
                } else {
                    // A failure here also calls getdoctorinfofail, so the view handles failures of
                    // both requests in one callback.
                    view.getdoctorinfofail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                view.getdoctorinfofail();
            }
        });

    }

    /**
     * Package-private, so only code in this package can start signing. The two arguments are final
     * so the callbacks can hand them back.
     */
    void signdoctor(final String hospitalId, final String payId) {

        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("payId", payId);
        LogUtil.info(context.getClass(), "=======请求接口:https://api.example/doctorInfo/sign.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + paramsForLog(params), 3);
        BusinessClient.post("https://api.example/doctorInfo/sign.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    view.signSucced();
                } else {
                    // The failure callback returns the same hospitalId and payId, so the view gets
                    // back the values the request was made with.
                    view.signfail(hospitalId, payId);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                view.signfail(hospitalId, payId);

            }
        });
    }

    public void submitevaluate(String hosId, int rating, String tags, String recId) {

        RequestParams params = new RequestParams();
        params.put("hosId", hosId);
        // The rating is sent as the point parameter, turned into text by Util.toString; tags
        // travels as one string.
        params.put("point", Util.toString(rating));
        params.put("tags", tags);
        params.put("recId", recId);
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());

        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/submitimpress.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + paramsForLog(params), 3);
        BusinessClient.post("http://api.example/submitimpress.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    view.submitsucced();
                } else {
                    // submitfail covers both a refused reply and a failed call.
                    view.submitfail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                view.submitfail();

            }
        });

    }

    /**
     * isEvaluate is captured by the anonymous handler, so it must not be reassigned in this
     * method; it is handed back to the view when the reply arrives.
     */
    public void getgoAndFrom(String recId,boolean isEvaluate) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId",Token.getId());
        requestParams.put("token",Token.getToken());
        requestParams.put("recId",recId);
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/medicalend.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + paramsForLog(requestParams), 3);
        BusinessClient.post("http://api.example/medicalend.json", requestParams, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {

                // Status "1" and any other status both lead to UpDataOk with the same isEvaluate
                // flag, so the view is called for every reply that arrives.
                if ("1".equals(response.getStatus())) {
                    view.UpDataOk(isEvaluate);
                }else {
                    view.UpDataOk(isEvaluate);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // On a failed call only the base handler runs; the view gets no callback, so it
                // cannot rely on UpDataOk always coming.
                super.onFailure(statusCode, headers, responseBody, throwable);

            }
        });
    }
}
