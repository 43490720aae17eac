/*
 * Fetches one medical case record for editing, uploads new pictures for it, deletes pictures and
 * submits the edited record, each through its own asynchronous post whose handler reports back to
 * a CasesDetailUpView. getcasesdetail turns the reply into a CasesDetail plus three lists.
 * Pictures from that reply and pictures from updateImageFromUri are both built as ImageInfo with
 * type 3, so the view can keep one list of both. Calls can be made in any order, because nothing
 * is stored on the presenter except the view, and each request's state lives inside its own
 * handler.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetailUp;

import android.content.Context;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Advice;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetail;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Quslist;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FileResourceClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.ImageInfo;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CasesDetailUpPresenter extends BasePresenter {

    /**
     * Kept with its own interface type, on top of what the superclass receives, so the handlers
     * can call the case-specific callbacks such as addImage or deletesucced.
     */
    private CasesDetailUpView view;

    public CasesDetailUpPresenter(Context context, CasesDetailUpView view) {
        super(context,view);
        this.view=view;
    }
    /**
     * Loads the record recId and hands it to the view in one callback, or calls
     * getcasesdetailfail. recId is final because the anonymous handler below captures it.
     */
    public void getcasesdetail(final String recId){
        String url="https://app2.clinic.example/medicaldetail.json";
        RequestParams params=new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("recId",recId);
        LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);
        // the session token is masked in the log
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(url,params,new MyHttpResponseHandler(){

            // These lists belong to the handler object, and a new handler is made on every call,
            // so results from two loads never mix. The two map lists are replaced by the parsed
            // reply before they are read.
            private List<Map<String, String>> quslistsmaps = new ArrayList<>();
            private List<Map<String, String>> advicesmaps = new ArrayList<>();
            private List<Quslist> quslists = new ArrayList<>();
            private List<ImageInfo> imageInfos = new ArrayList<>();
            private List<Advice> advices = new ArrayList<>();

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
                    // Each picture entry is a single value whose string form serves as both key
                    // and url. Type 3 matches what updateImageFromUri produces, so loaded and
                    // newly uploaded pictures look the same to the view.
                    Object[] piclists = response.getArgs("piclist");
                    for(int i=0;i<piclists.length;i++){
                        ImageInfo imageInfo=new ImageInfo();
                        imageInfo.setKey(Util.toString(piclists[i]));
                        imageInfo.setUrl(Util.toString(piclists[i]));
                        imageInfo.setType(3);
                        imageInfos.add(imageInfo);
                    }
                    // Each question map gives content, answer, qusId and type, copied as strings
                    // in the same order the server sent them.
                    quslistsmaps=response.getListData("quslist");
                    for (Map<String,String> map : quslistsmaps){
                        Quslist quslist=new Quslist();
                        quslist.setContent(Util.toString(map.get("content")));
                        quslist.setAnswer(Util.toString(map.get("answer")));
                        quslist.setQusId(Util.toString(map.get("qusId")));
                        quslist.setType(Util.toString(map.get("type")));
                        quslists.add(quslist);
                    }
                    advicesmaps=response.getListData("advices");
                    for (Map<String,String> map : advicesmaps){
                        Advice advice=new Advice();
                        advice.setType(Util.toString(map.get("type")));
                        advice.setContent(Util.toString(map.get("content")));
                        advices.add(advice);
                    }

                    // The view receives the record and all three lists together, and only after
                    // every section has been parsed.
                    view.getcasesdetail(casesDetail,quslists,advices,imageInfos);
                } else {
                    // A server-side refusal and a transport failure (onFailure below) both end in
                    // getcasesdetailfail, so the view cannot tell them apart.
                    view.getcasesdetailfail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.getcasesdetailfail();
            }
        });
    }
    /**
     * Submits the record. Advices and pics each go out as one string, so any joining of several
     * items is the caller's job. recId is sent along with the edited fields.
     */
    public void uploadCases(String hospital,String clinicDate,String doctorName,String descr,String result,String advices,String pics,String recId) {
        String url="https://app2.clinic.example/submitmdcrecord.json";
        RequestParams params=new RequestParams();
        params.put("userId",Token.getId() );
        params.put("token", Token.getToken());
        params.put("hospital", hospital);
        params.put("clinicDate", clinicDate);
        params.put("doctorName", doctorName);
        params.put("descr", descr);
        params.put("result", result);
        params.put("advices", advices);
        params.put("pics", pics);
        params.put("recId", recId);
        LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);
        // the session token is masked in the log
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(url,params,new MyHttpResponseHandler(){

            @Override
            public void onMyResponse(Response response) {
                if(response.isSucceed()){
                    view.uploadsucced();
                }else{
                    // A refusal by the server shows its message and does not call uploadfail;
                    // uploadfail only follows a transport failure.
                    view.showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.uploadfail();
            }
        });
    }
    /**
     * Uploads the file at uri. If it succeeds, the view gets a new type-3 ImageInfo through
     * addImage, and progress is forwarded to the view while the upload runs.
     */
    public void updateImageFromUri(String uri) {
        // Unlike the other handlers here, this one is given the view.
        FileResourceClient.uploadToAppService(context, new MyHttpResponseHandler(view) {
            @Override
            public void onMyResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("消息发送失败."+response.getMsg());
                    return;
                }
                String imageKey = response.getString("picUrl");
                ImageInfo imageInfo = new ImageInfo();
                // The id is the current time in milliseconds, so two uploads finishing in the same
                // millisecond get the same id.
                imageInfo.setId(System.currentTimeMillis());
                imageInfo.setUrl(imageKey);
                imageInfo.setType(3);
                // The server's ids value is kept next to picUrl, which serves as both url and key.
                imageInfo.setIds(response.getString("ids"));
                imageInfo.setKey(imageKey);
                view.addImage(imageInfo);
            }

            @Override
            public void onProgress(int progress, int total) {
                view.onProgress(progress, total);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                e.printStackTrace();
                // Reporting 100 of 100 finishes the progress display before the error toast
                // appears. super.onFailure is not called on this path.
                view.onProgress(100, 100);
                view.showToastMessage("图片发送失败");
            }
        }, uri);
    }
    /**
     * Only picUrl goes to the server. position is captured and passed back through deletesucced,
     * so the view removes the item at the index it held when the call was made.
     */
    public void deletePic(String picUrl, final int position) {
        String url="https://app2.clinic.example/dltmdcpic.json";
        RequestParams params=new RequestParams();
        params.put("userId",Token.getId());
        params.put("token", Token.getToken());
        params.put("picUrl", picUrl);
        LogUtil.info(context.getClass(), "=======请求接口:" + url, 3);
        // the session token is masked in the log
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString().replace("token=" + Token.getToken(), "token=***"), 3);
        BusinessClient.post(url,params,new MyHttpResponseHandler(){

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    view.deletesucced(position);
                }else{
                    view.deletefail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.deletefail();
            }
        });
    }
}
