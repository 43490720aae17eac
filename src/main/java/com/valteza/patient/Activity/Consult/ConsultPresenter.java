/*
 * Fetches consultation data for the patient screens by posting form requests through
 * BusinessClient and turning each server reply into calls on the ConsultView. Every request method
 * builds RequestParams with the signed-in user's id and token from Token. It logs the endpoint and
 * the parameters with the token masked, then posts with an anonymous MyHttpResponseHandler. That
 * handler's onMyResponse branches on the status or on reply fields, and its onFailure runs the
 * base handling before telling the view. The methods share no state besides the view and the
 * static Token store, and getdoctorInfo also writes hasDoctor back into Token.
 */
package com.valteza.patient.Activity.Consult;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Activity.Message.SystemMessage.SystemMessage;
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

public class ConsultPresenter extends BasePresenter {
    /**
     * The same object is passed to BasePresenter; it is kept here typed as ConsultView so the
     * response callbacks can reach its consult-specific methods.
     */
    private ConsultView view;//代理视图接口
    public ConsultPresenter(Context context, ConsultView view) {
        super(context, view);
        this.view=view;
    }

    // 日志中隐藏token
    private static String maskToken(RequestParams params) {
        // Every occurrence of the current token in the rendered parameters is replaced, so
        // token=abc123 is logged as token=***; when Util.isEmpty reports no stored token the text
        // is returned unchanged instead of replacing an empty target.
        String text = params.toString();
        String token = Token.getToken();
        return Util.isEmpty(token) ? text : text.replace(token, "***");
    }
    /*
   * 是否有签约医生
   *
   * */
    public void getdoctorInfo() {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/doctorInfo/signDoctor.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        // The post returns at once, and the result arrives later in onMyResponse or onFailure of
        // the handler.
        BusinessClient.post("http://api.example/doctorInfo/signDoctor.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // hasDoctor is saved to Token before the branch, so it is recorded even when
                    // it is neither 0 nor 1; in that case no view method is called.
                    Token.setHasDoctor(response.getString("hasDoctor"));
                    if ("0".equals(response.getString("hasDoctor"))) {
                        view.getdoctorno();
                    } else if ("1".equals(response.getString("hasDoctor"))) {
                        Consult doctor = new Consult();
                        // Each doctor field is copied from the nested doctor map through
                        // Util.toString into a Consult bean, which is then handed to the view.
                        Map<String, Object> doctormap = response.getMap("doctor");
                        doctor.setOnline(Util.toString(doctormap.get("online")));
                        doctor.setCallSwitch(Util.toString(doctormap.get("callSwitch")));
                        doctor.setDoctorId(Util.toString(doctormap.get("doctorId")));
                        doctor.setHospitalId(Util.toString(doctormap.get("hospitalId")));
                        doctor.setHeadPic(Util.toString(doctormap.get("headPic")));
                        doctor.setName(Util.toString(doctormap.get("name")));
                        doctor.setHospital(Util.toString(doctormap.get("hospital")));
                        doctor.setEvaluate(Util.toString(doctormap.get("evaluate")));
                        doctor.setSignNum(Util.toString(doctormap.get("signNum")));
                        doctor.setPosition(Util.toString(doctormap.get("position")));
                        doctor.setPrice(Util.toString(doctormap.get("price")));
                        doctor.setPhone(Util.toString(doctormap.get("phone")));
                        doctor.setAccId(Util.toString(doctormap.get("accId")));

                        view.getdoctorsucced(doctor);
                    }
                } else {
                   // A reply the server marks unsuccessful shows its message and then reports
                   // failure through the same view call used for transport errors below.
                   view.showToastMessage(response.getMsg());
                    view.getdoctorfail();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The base handler runs first; getdoctorfail is the failure call for every request
                // in this class except the message list.
                super.onFailure(statusCode, headers, bytes, throwable);
                view.getdoctorfail();
            }
        });

    }
    /*
     * 复诊开方获取状态Status
     * 1：经过问诊进入；
     * 2：仅仅门诊回来；
     * 3：领取处方；
     * 4：待支付处方。
     * */
    public void getgoAndFrom(final String hosId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("hosId", hosId);
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/medicalchat.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        BusinessClient.post("http://api.example/medicalchat.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                // status 1：经过问诊进入； 2：仅仅门诊回来；3：领取处方；4：待支付处方。
                String recId = response.getString("recId");
                String orderNo = response.getString("orderNo");
                // The reply is routed by status alone, with no isSucceed check. For example,
                // status 1 with an empty orderNo opens the inquiry screen with isCmp, while status
                // 1 with orderNo X123 opens P2P as status 4 with X123. Statuses 2 to 4 open P2P
                // with their own status and isCmp fixed to 1, and any other status does nothing.
                if ("1".equals(response.getStatus())){//经过问诊进入
                    //isCmp——0:未完成随访 1.已完成随访
                    String isCmp=response.getString("isCmp");
                    if (Util.isEmpty(orderNo)){//无处方可支付
                        view.IntentInquiryActivity(isCmp);//进问诊界面
                    }else { //有处方可支付4：待支付处方。
                        view.IntentP2PActivity(recId,"4",orderNo,isCmp);
                    }
                } else if ("2".equals(response.getStatus())) {//仅仅门诊回来；跳转p2p
                    view.IntentP2PActivity(recId,"2",orderNo,"1");
                } else if ("3".equals(response.getStatus())){//领取处方；跳转p2p
                    view.IntentP2PActivity(recId,"3",orderNo,"1");
                } else if ("4".equals(response.getStatus())){//待支付处方。跳转p2p
                    view.IntentP2PActivity(recId,"4",orderNo,"1");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.getdoctorfail();
            }
        });
    }
    /*
     * 电话
     * /calling
     * */
    public void getCalling(String callee,String hospitalId,String doctorId,String recId,String disid) {
        RequestParams params = new RequestParams();
        //拨打方id 病人id或者医生id
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        //拨打类型1共用 2电话 3视频 4语音
        params.put("reqType","2");
        //拨打方云账号id
        params.put("accId", Token.getAccId());
        //拨打方电话号码
        params.put("caller",Token.getMainphone());
        //被拨打方电话号码
        params.put("callee",callee);
        //医院id
        params.put("hosId",hospitalId);
        //医生id
        params.put("doctorId",doctorId);
        //疾病id
        params.put("diseId",disid);
        //聊天记录id
        params.put("recId", recId);
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/calling.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        BusinessClient.post("http://api.example/calling.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                // Only statuses 0, 1 and 2 give feedback; 2 passes the server's message to
                // NotDoctorWorkTime, and any other status shows nothing.
                String status = response.getStatus();
                /**0：拨打失败；
                 1:拨打成功 2：不在出诊时间段（弹框提示）
                 */
                if ("0".equals(status)) {
                    view.showToastMessage("拨打失败");

                } else if ("1".equals(status)) {
                    view.showToastMessage("拨打成功");
                } else if ("2".equals(status)) {
                    view.NotDoctorWorkTime(response.getMsg());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.getdoctorfail();
            }
        });
    }
    /*
     * 活动消息列表
     */
    void getmessageInfo(int pageIndex) {
        RequestParams params = new RequestParams();
        // pageIndex is sent as given while pageSize is fixed at 10, so paging is driven entirely
        // by the caller.
        params.put("pageIndex", pageIndex);
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("pageSize", "10");
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/messageInfo/actlist.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        BusinessClient.post("http://api.example/messageInfo/actlist.json", params, new MyHttpResponseHandler() {
            // Both lists belong to the handler created for this call, so each request starts with
            // an empty list and earlier pages never pile up here.
            private List<SystemMessage> messages = new ArrayList<>();
            private List<Map<String, String>> maps = new ArrayList<>();
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    maps = response.getListData("messageList");
                    for (Map<String, String> map : maps) {
                        SystemMessage message = new SystemMessage();
                        String contents = Util.toString(map.get("contents"));
                        // Any contents containing the substring type is parsed as a JSON object;
                        // for example {"type":"2","recType":"a","recId":"7","msg":"hi"} sets type
                        // 2, recType a, recId 7 and contents hi. Other contents are copied as
                        // plain fields from the list entry.
                        if (contents.indexOf("type") != -1) {
                            JSONObject object = JSON.parseObject(contents);
                            String type = object.getString("type");
                            message.setType(type);
                            if ("1".equals(type)) {//routeurl
                                String webUrl = object.getString("webUrl");
                                message.setWebUrl(webUrl);
                                object.getString("picUrl");
                            } else if ("2".equals(type)) {
                                String recType = object.getString("recType");
                                String recId = object.getString("recId");
                                message.setRecType(recType);
                                message.setRecId(recId);
                            } else if ("4".equals(type)) {

                                String recType = object.getString("recType");
                                String recId = object.getString("recId");
                                message.setRecType(recType);
                                message.setRecId(recId);
                            } else if ("9".equals(type)) {
                                String des = object.getString("content").toString();
                                message.setTitle(des);
                            }
                            // msg becomes the contents for every JSON message after the
                            // type-specific fields; types other than 1, 2, 4 and 9 get only type
                            // and contents.
                            String des = object.getString("msg");
                            message.setContents(des);

                        } else {
                            message.setMessageId(Util.toString(map.get("messageId")));
                            message.setTitle(Util.toString(map.get("title")));
                            message.setContents(Util.toString(map.get("contents")));
                            message.setWebUrl(Util.toString(map.get("webUrl")));
                            message.setProdId(Util.toString(map.get("prodId")));
                        }


                        messages.add(message);
                    }
                    view.getmessage(messages);
                } else {
                    // Nothing was added on an unsuccessful reply, so the view receives an empty
                    // list here, while getmessagefail is kept for transport failure.
                    view.getmessage(messages);

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.getmessagefail();
            }
        });
    }

    /*
     * 升级接口
     *   /clientInfo/checkinfo.json
     *
      */
    public void getCheckInfo() {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        LogUtil.info(context.getClass(), "=======请求接口:http://api.example/clientInfo/checkinfo.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        BusinessClient.post("http://api.example/clientInfo/checkinfo.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                String status=response.getStatus();
                // Only status 1 forwards isCmp; any other status leaves the view untouched.
                if ("1".equals(status)){
                    view.ShowIsCmp(response.getString("isCmp"));
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.getdoctorfail();
            }
        });
    }
}
