/*
 * Marks a system notification as read on the server. getMsgRead sends the user's id and token from
 * Token, a fixed reqType of "1" and the message id, logging the request first. The response
 * handler does nothing on success and leaves failures to MyHttpResponseHandler, so the view is
 * never updated either way.
 */
package com.valteza.patient.Activity.Message.StstemsMessage.MessagesDetail;

import android.content.Context;

import com.valteza.patient.Activity.Message.SystemMessage.SystemMessage;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 功能描述：系统消息
 */

public class MessagesDetailPresenter extends BasePresenter {

    private MessagesDetailView view;

    public MessagesDetailPresenter(Context context, MessagesDetailView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 将通知标记为已读
     */
    void getMsgRead(String messageID) {
        // RequestParams collects the four fields handed to BusinessClient.post.
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("reqType", "1");
        params.put("msgId", messageID);
        // Both log lines run before the request is sent and are tagged with the calling context's
        // class.
        LogUtil.info(context.getClass(), "=======请求接口:阅读通知https://app2.service.example/messageInfo/msgread.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：阅读通知" + params.toString(), 3);
        BusinessClient.post("https://app2.service.example/messageInfo/msgread.json", params, new MyHttpResponseHandler() {
            private List<SystemMessage> messages = new ArrayList<>();
            private List<Map<String, String>> maps = new ArrayList<>();

            @Override
            public void onMyResponse(Response response) {
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure handling is left entirely to the base handler; no view callback is
                // invoked.
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

}
