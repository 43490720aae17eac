/*
 * Loads one page of notification messages for the logged-in user and converts each entry into a
 * SystemMessage for MessagesView. Each request asks for pageSize 10 at the given pageIndex. The
 * reply's messageList is a list of string maps, and the contents value in each map is itself a
 * JSON object.
 */
package com.valteza.patient.Activity.Message.StstemsMessage;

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

public class MessagesPresenter extends BasePresenter {
    private MessagesView view;

    public MessagesPresenter(Context context, MessagesView view) {
       super(context,view);
        this.view=view;
    }
    void getmessageInfo(int index){
        RequestParams params = new RequestParams();
        params.put("pageIndex",index);
        params.put("userId",Token.getId());
        params.put("token", Token.getToken());
        params.put("pageSize","10");
        LogUtil.info(context.getClass(),"=======请求接口:http://api.clinic.example/messageInfo/list.json",3);
        LogUtil.info(context.getClass(),"=======请求参数："+params.toString(),3);
        BusinessClient.post("http://api.clinic.example/messageInfo/list.json", params, new MyHttpResponseHandler() {
            // Both lists belong to this one handler instance, so each request starts with empty
            // lists and pages never mix.
            private List<SystemMessage> messages = new ArrayList<SystemMessage>();
            private List<Map<String, String>> maps = new ArrayList<>();
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    maps=response.getListData("messageList");
                    for (Map<String, String> map : maps) {
                         SystemMessage message=new SystemMessage();
                          message.setMessageId(Util.toString(map.get("messageId")));
                          message.setTitle(Util.toString(map.get("title")));
                          // contents is parsed as JSON. Its content text is used, or msg when
                          // content is empty; for example, {"content":"","msg":"Paid"} yields
                          // Paid.
                          JSONObject object= JSON.parseObject(Util.toString(map.get("contents")));
                          message.setContents(Util.isEmpty(object.getString("content"))?object.getString("msg"):object.getString("content"));
                          message.setWebUrl(Util.toString(map.get("webUrl")));
                          message.setStartTime(Util.toString(map.get("startTime")));
                          message.setIsRead(Util.toString(map.get("isRead")));
                          messages.add(message);
                    }
                    view.getmessage(messages);
                } else {
                    // A refused request still reports an empty list, so the activity shows its
                    // empty state on page 1 or the no-more-data footer on later pages.
                    view.getmessage(messages);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On an HTTP failure the view only stops its refresh indicator and keeps its
                // current list.
                view.getmessagefail();
            }
        });
    }
}
