/*
 * Turns incoming NIM chat messages into notifications, or into in-chat updates, by way of order
 * details fetched from the server. onReceive reloads the static converter map and swaps the static
 * message observer. The observer drops repeats by UUID and passes each message that has an
 * "orderNo" remote extension to getOrderNoInfo. The async HTTP callback builds a ChatIntentBean
 * from the response. It then hands the message to the converter registered for its type, checking
 * which activity is on top.
 */
package com.valteza.patient.Receive;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageProcess;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatSlimMessageConvert;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 作用：网易云信的广播
 */
//监测是否在聊天界面，都走状态栏通知，方便刷新消息，不针对不同订单type区分显示
public class WYXYReceier extends BroadcastReceiver {
    /**
     * Written in onReceive and read later by the observer and the HTTP callback, so they use
     * whichever context the latest broadcast supplied.
     */
    private Context context;
    /**
     * Keyed by message type; a message whose type has no entry is silently dropped in both
     * branches of the response handler.
     */
    private static Map<MsgTypeEnum, ReceiveNotificatSlimMessageConvert> converters = new Hashtable<>();
    //上一条已处理消息的uuid
    private static String lastMessageUuid = "0";
    //是否启动了监听器
    private boolean isStart=false;
    //已注册的监听器：每次广播都是新的接收器实例，先注销上一个再注册
    private static Observer<List<IMMessage>> registered;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        converters = ChatUtils.addWYYXReceiveConvert(context);
        // isStart is per instance, so this only blocks a second registration through the same
        // receiver object.
        if (!isStart) {
            if (registered != null) {
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(registered, false);
            }
            // The static field must point at this instance's observer so the next broadcast can
            // unregister it before adding its own.
            registered = incomingMessageObserver;
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
            isStart = true;
        }
    }

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Only the one previous UUID is remembered, so the filter catches back-to-back repeats
            // only. Example: UUIDs A, A, B process A and B; A, B, A process all three.
            for (int x = 0; x < messages.size(); x++) {
        //过滤重复的消息
                if (!Util.isEmpty(messages.get(x).getUuid())&&!messages.get(x).getUuid().equals(lastMessageUuid)) {
                    // Updated before the orderNo check, so a message without an orderNo still
                    // counts as the last seen UUID.
                    lastMessageUuid = messages.get(x).getUuid();
                    Map<String, Object> extension = messages.get(x).getRemoteExtension();
                    if (extension != null && extension.containsKey("orderNo")) {
                        // Each qualifying message starts its own request, so one batch can produce
                        // several concurrent order lookups.
                        getOrderNoInfo(extension.get("orderNo").toString(), messages.get(x));
                    }
                }
            }
        }
    };
    //获取当前的Activityname，判定用户是否在订单聊天界面
    private String getRunningActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Asks for just the topmost task. An empty list gives "", which never matches the chat
        // activity names and so falls to the notification branch.
        return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
    }

    /**
     * @param orderNo 查询该订单的信息，用于生成通知
     */
    public void getOrderNoInfo(String orderNo, final IMMessage message) {
        RequestParams params = new RequestParams();
        // Authentication comes from the global Token, not from the message.
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("orderNo", orderNo);
        params.put("reqType", "1");
        LogUtil.info(context.getClass(), "=======请求接口:http://app.example/order/findbyorderno.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + params.toString(), 3);
        // Asynchronous; the message is captured as final so the callback converts the original IM
        // message after the order lookup returns.
        BusinessClient.post("http://app.example/order/findbyorderno.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    // Failed responses build nothing, so that message produces no notification or
                    // update.
                    ChatIntentBean chatIntentBean = new ChatIntentBean();
                    chatIntentBean.setOrderNo(response.getString("orderNo"));
                    chatIntentBean.setSessionId(response.getString("accId"));
                    chatIntentBean.setSessionName(response.getString("name"));
                    chatIntentBean.setMessagetype(response.getString("type"));
                    chatIntentBean.setDoctorId(response.getString("doctorId"));
                    chatIntentBean.setHospitalId(response.getString("hosId"));
                    chatIntentBean.setIsCmp(response.getString("isCmp"));
                    chatIntentBean.setRecId(response.getString("recId"));
                    chatIntentBean.setSign(response.getString("isSign"));
                    // Status text "待回复" or "进行中" maps to "0" and any other value, null included,
                    // maps to "1". Example: "进行中" gives "0", a finished order gives "1".
                    if ("待回复".equals(response.getString("status")) || "进行中".equals(response.getString("status"))) {
                        chatIntentBean.setMessageStatus("0");
                    } else {
                        chatIntentBean.setMessageStatus("1");
                    }
                    String runningActivityName = getRunningActivityName(context);
                    // Only two chat screens count as "in chat", and the check is by top activity,
                    // not by the order shown there.
                    if (runningActivityName.equals("com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity") || runningActivityName.equals("com.valteza.patient.Activity.OneToOneChat.OneToOneChatActivity")) {
            //说明用户正处在当前订单的聊天状态
                        if (message.getMsgType() == MsgTypeEnum.custom) {
                            // While in chat only custom-type messages reach a converter, so
                            // ordinary text, image or audio messages are left to the open chat
                            // screen.
                            if (converters.containsKey(message.getMsgType())) {
                                converters.get(message.getMsgType()).convert(message, chatIntentBean, new ReceiveNotificatMessageProcess(context));
                            }
                        }
                    } else {
            /*需要在状态栏中显示消息*/
                        if (converters.containsKey(message.getMsgType())) {
                            // Outside chat, any message type that has a converter is converted.
                            converters.get(message.getMsgType()).convert(message, chatIntentBean, new ReceiveNotificatMessageProcess(context));
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Falls back to the base handler; the message is not retried or reported here.
                super.onFailure(statusCode, headers, bytes, throwable);
            }
        });
    }
}
