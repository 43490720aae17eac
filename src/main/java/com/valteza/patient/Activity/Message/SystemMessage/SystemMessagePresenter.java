/*
 * Talks to the backend for the message screen and turns its replies into beans handed to a
 * SystemMessageView. Each request builds form parameters with the current user id and token, logs
 * the endpoint and the parameters with the token masked, and posts through BusinessClient with an
 * anonymous MyHttpResponseHandler. getmessageInfo parses one page of system messages.
 * getfindDoctorByIds merges doctor records with chat contacts and their times, and getgoAndFrom
 * turns a treatment-relationship status into a navigation request. Success paths call the matching
 * view method, and network failures call getmessagefail or getdoctorfail.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.WYY.CustomAttachmentType;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SystemMessagePresenter extends BasePresenter {

    private SystemMessageView view;

    public SystemMessagePresenter(Context context, SystemMessageView iBaseView) {
        super(context, iBaseView);
        view = iBaseView;
    }

    /**
     * 日志中隐藏token
     */
    private String maskToken(String text) {
        // Every occurrence of the current token is replaced with "***". The empty check matters
        // because String.replace with an empty target would insert the mask between every
        // character.
        String token = Token.getToken();
        if (token == null || token.isEmpty()) {
            return text;
        }
        return text.replace(token, "***");
    }

    /**
     * 推送消息
     *
     * @param pageIndex
     */
    void getmessageInfo(int pageIndex) {
        // Requests one page of messages; pageIndex comes straight from the fragment, which starts
        // it at 1.
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        // The size 10 must match the fragment, which treats any page shorter than 10 as the last
        // one.
        params.put("pageSize", "10");


        LogUtil.info(context.getClass(), "=======" + "请求接口:" + "http://api.example/messageInfo/actlist.json", 3);
        LogUtil.info(context.getClass(), "=======" + "请求参数：" + maskToken(params.toString()), 3);
        BusinessClient.post("http://api.example/messageInfo/actlist.json", params, new MyHttpResponseHandler() {

            // Every call creates a new handler and so a new list, so results never carry over from
            // one page to the next.
            private List<SystemMessage> messages = new ArrayList<>();
            private List<Map<String, String>> maps = new ArrayList<>();


            @Override
            public void onMyResponse(Response response) {
                // On an unsuccessful response the still-empty list is passed on, and the fragment
                // handles it like a page with no data.
                if (response.isSucceed()) {
                    maps = response.getListData("messageList");
                    for (Map<String, String> map : maps) {
                        SystemMessage message = new SystemMessage();

                        String contents = Util.toString(map.get("contents"));
                        // Contents that look like a JSON object containing the text "type" are
                        // parsed as a structured message; anything else is copied field by field
                        // from the row. The check is a substring test, so plain text that merely
                        // starts with "{" and contains "type" also goes to the JSON parser.
                        if (contents.trim().startsWith("{") && contents.indexOf("type") != -1) {
                            JSONObject json = JSON.parseObject(contents);

                            // The type decides which extra fields are kept. "1" keeps webUrl, "2"
                            // and "4" keep recType and recId, "9" uses content as the title, and
                            // any other type keeps only the common fields set below.
                            String type = json.getString("type");
                            message.setType(type);
                            if ("1".equals(type)) {
                                String webUrl = json.getString("webUrl");
                                message.setWebUrl(webUrl);
                                json.getString("picUrl");
                            } else if ("2".equals(type)) {
                                String recType = json.getString("recType");
                                String recId = json.getString("recId");
                                message.setRecType(recType);
                                message.setRecId(recId);
                            } else if ("4".equals(type)) {
                                String recType = json.getString("recType");
                                String recId = json.getString("recId");
                                message.setRecType(recType);
                                message.setRecId(recId);
                            } else if ("9".equals(type)) {
                                String des = json.getString("content").toString();
                                message.setTitle(des);
                            }

                            // For every structured message the display text comes from msg and the
                            // time from the row's startTime. messageId and prodId are left unset
                            // on this path.
                            String des = json.getString("msg");
                            message.setContents(des);
                            message.setStartTime(Util.toString(map.get("startTime")));
                        } else {
                            message.setMessageId(Util.toString(map.get("messageId")));
                            message.setTitle(Util.toString(map.get("title")));
                            message.setContents(Util.toString(map.get("contents")));
                            message.setWebUrl(Util.toString(map.get("webUrl")));
                            message.setProdId(Util.toString(map.get("prodId")));
                            message.setStartTime(Util.toString(map.get("startTime")));
                        }
                        messages.add(message);
                    }
                    // The whole page is delivered in one call, in the order of the messageList
                    // array.
                    view.getmessage(messages);
                } else {
                    view.getmessage(messages);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                view.getmessagefail();
            }
        });
    }

    /**
     * 请求医生信息
     */
    void getfindDoctorByIds(String ids, final List<YXBean> contacts, final List<TimeBean> times) {
        // Fetches doctor records for the ids and pairs each record with the chat contact whose
        // addId equals the doctor's sessionId. contacts and times are read with the same index, so
        // times must be at least as long as contacts, and times.get(y) must belong to
        // contacts.get(y).
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("ids", ids);
        LogUtil.info(context.getClass(), "=======" + "请求接口:" + "http://api.example/doctorInfo/findDoctorByIds.json", 3);
        LogUtil.info(context.getClass(), "=======" + "请求参数：" + maskToken(params.toString()), 3);
        BusinessClient.post("http://api.example/doctorInfo/findDoctorByIds.json", params, new MyHttpResponseHandler() {

            private List<PersonalBean> messages = new ArrayList<>();

            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    List<Map<String, String>> doctorList = response.getListData("doctorList");
                    // For each doctor the profile fields are copied first. The bean is added to
                    // the result only when a matching contact with non-null data is found.
                    for (int x = 0; x < doctorList.size(); x++) {
                        PersonalBean message = new PersonalBean();
                        message.setDoctorId(Util.toString(doctorList.get(x).get("doctorId")));
                        message.setSessionId(Util.toString(doctorList.get(x).get("sessionId")));
                        message.setName(Util.toString(doctorList.get(x).get("name")));
                        message.setHospitalId(Util.toString(doctorList.get(x).get("hospitalId")));
                        message.setHeadPic(Util.toString(doctorList.get(x).get("headPic")));
                        message.setHospital(Util.toString(doctorList.get(x).get("hospital")));
                        message.setIsSign(Util.toString(doctorList.get(x).get("isSign")));

                        // Every contact is checked. A doctor with no matching contact, or only
                        // matches whose data is null, produces no entry.
                        for (int y = 0; y < contacts.size(); y++) {
                            if (Util.toString(doctorList.get(x).get("sessionId")).equals(contacts.get(y).getAddId())) {
                                if(contacts.get(y).getData()!=null) {

                                    if (contacts.get(y).getMsgType() == MsgTypeEnum.custom) {
//                                    自定义消息
                                        JSONObject json = JSON.parseObject(contacts.get(y).getData());

                                        // These defaults stay empty strings when messageAttachType
                                        // matches none of the four branches, so such a message is
                                        // still added with blank patient fields.
                                        String patientName = "";
                                        String age = "";
                                        String illName = "";
                                        String patientHeadPic = "";
                                        String recId = "";
                                        String suggestion = "";
                                        String suggestionResult = "";
                                        String disId = "";
                                        // The custom payload's messageAttachType must be numeric
                                        // text, because it is parsed with Integer.parseInt before
                                        // being compared with the CustomAttachmentType constants.
                                        if (Integer.parseInt(json.get("messageAttachType").toString()) == CustomAttachmentType.APPOINTMENTPHONE) {
//                                    电话预约消息
                                            patientName = Util.toString(json.get("patientName"));
                                            age = Util.toString(json.get("age"));
                                            illName = Util.toString(json.get("illName"));
                                            patientHeadPic = Util.toString(json.get("patientHeadPic"));
                                            recId = Util.toString(json.get("recId"));
                                            // The APPOINTMENTPHONE, RTS and TIMELYPHONE branches
                                            // use a fixed summary text, while the MEDICCALADVICE
                                            // branch uses the suggestion sent in the payload.
                                            suggestion = "一条电话预约消息";
                                            suggestionResult = Util.toString(json.get("suggestionResult"));
                                            disId = Util.toString(json.get("disId"));
                                            Util.toString(json.get("patientPhone"));
                                        } else if (Integer.parseInt(json.get("messageAttachType").toString()) == CustomAttachmentType.RTS) {
//                                    问诊表消息
                                            patientName = Util.toString(json.get("patientName"));
                                            age = Util.toString(json.get("age"));
                                            illName = Util.toString(json.get("illName"));
                                            patientHeadPic = Util.toString(json.get("patientHeadPic"));
                                            recId = Util.toString(json.get("recId"));
                                            suggestion = "一条问诊表消息";
                                            suggestionResult = Util.toString(json.get("suggestionResult"));
                                            disId = Util.toString(json.get("disId"));
                                        } else if (Integer.parseInt(json.get("messageAttachType").toString()) == CustomAttachmentType.MEDICCALADVICE) {
//                                    建议消息
                                            patientName = Util.toString(json.get("patientName"));
                                            age = Util.toString(json.get("age"));
                                            illName = Util.toString(json.get("illName"));
                                            patientHeadPic = Util.toString(json.get("patientHeadPic"));
                                            recId = Util.toString(json.get("recId"));
                                            suggestion = Util.toString(json.get("suggestion"));
                                            suggestionResult = Util.toString(json.get("suggestionResult"));
                                            disId = Util.toString(json.get("disId"));
                                        } else if (Integer.parseInt(json.get("messageAttachType").toString()) == CustomAttachmentType.TIMELYPHONE) {
//                                    即时电话消息
                                            patientName = Util.toString(json.get("patientName"));
                                            age = Util.toString(json.get("age"));
                                            illName = Util.toString(json.get("illName"));
                                            patientHeadPic = Util.toString(json.get("patientHeadPic"));
                                            recId = Util.toString(json.get("recId"));
                                            suggestion = "一条即时电话消息";
                                            suggestionResult = Util.toString(json.get("suggestionResult"));
                                            disId = Util.toString(json.get("disId"));
                                        }


                                        message.setPatientName(patientName);
                                        message.setAge(age);
                                        message.setIllName(illName);
                                        message.setPatientHeadPic(patientHeadPic);
                                        message.setRecId(recId);
                                        message.setSuggestion(suggestion);
                                        message.setStatus(contacts.get(y).getStatus());
                                        message.setSuggestionResult(suggestionResult);
                                        message.setDisId(disId);

//                                    转换时间戳
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        // Times are millisecond timestamps held as text and shown
                                        // as a date only; for example, "0" becomes 1970-01-01 when
                                        // the device time zone is UTC.
                                        String sd = sdf.format(new Date(Long.parseLong(times.get(y).getTime())));
                                        message.setTime(sd);

                                    } else if (contacts.get(y).getMsgType() == MsgTypeEnum.tip) {
//                                    提示类消息
                                        message.setSuggestion(contacts.get(y).getData());
//                                    转换时间戳
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String sd = sdf.format(new Date(Long.parseLong(times.get(y).getTime())));
                                        message.setTime(sd);
                                        // Tip and text messages show their data unchanged as the
                                        // summary, while image and audio messages wrap it in a
                                        // fixed phrase.
                                        message.setStatus(contacts.get(y).getStatus());
                                    } else if (contacts.get(y).getMsgType() == MsgTypeEnum.text) {
//                                    普通文本消息
                                        message.setSuggestion(contacts.get(y).getData());
//                                    转换时间戳
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String sd = sdf.format(new Date(Long.parseLong(times.get(y).getTime())));
                                        message.setTime(sd);
                                        message.setStatus(contacts.get(y).getStatus());
                                    } else if (contacts.get(y).getMsgType() == MsgTypeEnum.image) {
//                                    图片消息
                                        message.setSuggestion("一张" + contacts.get(y).getData() + "消息");
//                                    转换时间戳
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String sd = sdf.format(new Date(Long.parseLong(times.get(y).getTime())));
                                        message.setTime(sd);
                                        message.setStatus(contacts.get(y).getStatus());
                                    } else if (contacts.get(y).getMsgType() == MsgTypeEnum.audio) {
//                                    普通语音消息
                                        message.setSuggestion("一条" + contacts.get(y).getData() + "消息");
//                                    转换时间戳
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String sd = sdf.format(new Date(Long.parseLong(times.get(y).getTime())));
                                        message.setTime(sd);
                                        message.setStatus(contacts.get(y).getStatus());
                                    }
                                    // Contacts of any other message type still add the bean, with
                                    // only the doctor fields set.
                                    messages.add(message);
                                }

                            }
                        }

                    }
                    // Delivered only after every doctor has been processed. A failed status
                    // instead shows the server's message and then signals failure.
                    view.getPersonalmessage(messages);
                } else {
                    view.showToastMessage(response.getMsg());
                    view.getmessagefail();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                view.getmessagefail();
            }
        });
    }


    /**
     * 判断是否建立诊疗关系
     */
    public void getgoAndFrom(final String hosId, final String doctorID, final String addId, final String isSign, final String name) {

        // Asks whether a treatment relationship exists with the hospital. The other arguments are
        // not sent; they are only carried through to the view.
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("hosId", hosId);

        LogUtil.info(context.getClass(), "=======" + "请求接口:" + "http://api.example/medicalchat.json", 3);
        LogUtil.info(context.getClass(), "=======" + "请求参数：" + maskToken(params.toString()), 3);

        BusinessClient.post("http://api.example/medicalchat.json", params, new MyHttpResponseHandler() {


            @Override
            public void onMyResponse(Response response) {
                // The server status picks the status passed to IntentP2PActivity: "1" and "4" both
                // give "4", "2" gives "2" and "3" gives "3". Any other status calls nothing on the
                // view, so neither navigation nor a failure callback happens.
                if ("1".equals(response.getStatus())) {
                    response.getString("isCmp");
                    String recId = response.getString("recId");
                    view.IntentP2PActivity(recId,"4",hosId,doctorID,addId,isSign,name,response.getString("orderNo"));
                } else if ("2".equals(response.getStatus())) {
                    String recId = response.getString("recId");
                    view.IntentP2PActivity(recId,"2",hosId,doctorID,addId,isSign,name,response.getString("orderNo"));

                } else if ("3".equals(response.getStatus())) {
                    String recId = response.getString("recId");
                    view.IntentP2PActivity(recId,"3",hosId,doctorID,addId,isSign,name,response.getString("orderNo"));
                } else if ("4".equals(response.getStatus())) {
                    String recId = response.getString("recId");
                    view.IntentP2PActivity(recId,"4",hosId,doctorID,addId,isSign,name,response.getString("orderNo"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Network failures here are reported through getdoctorfail rather than
                // getmessagefail.
                view.getdoctorfail();
            }
        });
    }

}
