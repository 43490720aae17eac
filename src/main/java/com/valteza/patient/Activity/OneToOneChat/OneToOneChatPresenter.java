/*
 * Drives a one-to-one chat screen for a single order number. It loads paged message history over
 * HTTP, sends text, voice, image and custom messages through the NetEase IM SDK, and listens for
 * incoming IM messages and a local broadcast. Results reach the screen only through the
 * OneToOneChatView callbacks. The orderNo given at construction is shared state: outgoing custom
 * messages carry it in their remote extension, and incoming messages are shown only when their
 * extension matches it. Receivers and the IM observer must be started and stopped in pairs by the
 * caller, and any send exception becomes a relogin broadcast.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.Activity.OneToOneChat.SplitPresenter.LoadDataPresenter;
import com.valteza.patient.Activity.OneToOneChat.SplitPresenter.SendAudioPresenter;
import com.valteza.patient.Activity.OneToOneChat.SplitPresenter.SendImagePresenter;
import com.valteza.patient.Activity.OneToOneChat.SplitPresenter.SendRTSPresenter;
import com.valteza.patient.Activity.OneToOneChat.SplitPresenter.SendTextPresenter;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BasePresenter;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.LogUtil;
import com.valteza.patient.Utils.Util;
import com.valteza.patient.WYY.GuessAttachment;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class OneToOneChatPresenter extends BasePresenter {
    private Context mcontext;//上下文
    private OneToOneChatView view = null;//OneToOneChatView接口
    /**
     * Maps each IM message type to the converter that turns an incoming message into a view
     * update; the incoming observer ignores types with no entry.
     */
    public Map<MsgTypeEnum, ReceiveChatConvert> convert;
    /**
     * Page result shared between onResponse and onFinish of loadData; null means there is nothing
     * to hand to the view.
     */
    private List<MessageChatBean> listData;//更新列表的数据源
    private boolean isstartbroadcast = false;//订阅广播是否已经开启
    private MyBroadcastReciver myBroadcastReciver = null;//订阅广播
    /**
     * Set once in the constructor; written into outgoing custom messages and compared against the
     * remote extension of incoming messages to filter them.
     */
    private String orderNo;//  病历号

    /**
     * 构造方法
     *
     * @param context context
     * @param view    interface
     */


    public OneToOneChatPresenter(Context context, OneToOneChatView view, String orderNo) {
        super(context, view);
        this.view = view;
        this.mcontext = context;
        // The converter map is built once per presenter from the same view, so converted incoming
        // messages update this screen.
        convert = ChatUtils.addChatConvert(mcontext, this.view);
        this.orderNo = orderNo;
    }

    /**
     * 请求参数日志文本，隐去 token
     */
    private static String maskToken(RequestParams params) {
        String text = params.toString();
        String token = Token.getToken();
        // The empty check matters because String.replace with an empty target would insert ***
        // between every character of the text; with no token, the parameters are logged unchanged.
        return token == null || token.isEmpty() ? text : text.replace(token, "***");
    }

    /**
     * 加载更多数据
     *
     * @param pageIndex
     */
    public void loadData(final int pageIndex, String orderNo, final String SessionId) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex + "");
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("pageSize", "10");
        params.put("orderNo", orderNo);
        params.put("reqType", "2");
        // 上一页的结果不留到这一页: 请求失败时 onFinish 不再交出旧数据
        listData = null;

        LogUtil.info(context.getClass(), "=======请求接口:http://app.example/findMsgByOdno.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        BusinessClient.post("http://app.example/findMsgByOdno.json", params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                // Only this branch assigns listData, so a failed response leaves it null and
                // onFinish shows nothing beyond the toast.
                if (response.isSucceed()) {
                    List<Map<String, String>> list = response.getListData("msgList");
                    listData = new ArrayList<>();
                    // Every successful page load also pulls recent IM history for the session to
                    // clear its unread count; this runs asynchronously and does not touch
                    // listData.
                    pullMessageHistory(SessionId);
                    for (Map<String, String> map : list) {
                        MessageChatBean bean = LoadDataPresenter.LoadsingleChat(map);
                        // Rows whose converted bean has an empty position are dropped instead of
                        // being shown.
                        if (!Util.isEmpty(bean.getPosition())) {
                            listData.add(bean);
                        }
                    }
                    // The page is reversed before display, e.g. a response of [m3, m2, m1] reaches
                    // the view as [m1, m2, m3].
                    Collections.reverse(listData);
                } else {
                    OneToOneChatPresenter.this.view.showToastMessage("加载聊天信息信息失败:" + response.getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Page 1 replaces the whole list through fillData, and any other page goes to
                // addData, so the caller must start paging at 1.
                if (listData != null) {
                    if (pageIndex == 1) {
                        OneToOneChatPresenter.this.view.fillData(listData);
                    } else {
                        OneToOneChatPresenter.this.view.addData(listData);
                    }
                }
            }
        });
    }

    /**
     * 开始广播
     */
    public void startUpdataViewReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("stopReceiverChatMessage.updataview");
        myBroadcastReciver = new MyBroadcastReciver();
        // Registers a new receiver on every call; each call must be matched by
        // stopUpdataViewReceive while the context is still alive.
        mcontext.registerReceiver(myBroadcastReciver, filter);
        isstartbroadcast = true;
    }

    /**
     * 关闭广播
     */
    public void stopUpdataViewReceive() {
        // Guarded so that stopping before any start does nothing; the instance created by the last
        // start is the one unregistered.
        if (myBroadcastReciver != null) {
            mcontext.unregisterReceiver(myBroadcastReciver);
        }
    }

    /**
     * 开始监听消息
     */
    public void startReceiverChatMessage() {
        // Registers the shared observer field with true; stopReceiverChatMessage passes the same
        // instance with false to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    /**
     * 关闭接收消息
     */
    public void stopReceiverChatMessage() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }


    /**
     * 发送文本信息
     *
     * @param content
     */
    public void sendTextMsg(String sessionId, String sessionname, String content, String orderNo) {
        // Text, voice and image sends share one shape: pack the arguments into a string map, let a
        // Send*Presenter build the IMMessage, then send it and append it to the view only after
        // the SDK reports success.
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("sessionId", sessionId);
        parames.put("content", content);
        parames.put("orderNo", orderNo);
        final IMMessage message = SendTextPresenter.getIMMessage(parames);
        sendChatMessage(message, sessionId, sessionname);
    }

    /**
     * 消息发送
     *
     * @param message
     */
    private void sendChatMessage(final IMMessage message, final String sessionId, final String sessionname) {
        // The view changes only on success, so a failed send leaves nothing on screen; text and
        // image pass false as the second argument, while voice and custom messages pass true.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                view.append(SendTextPresenter.getMessageChatBean(message, sessionId));
            }

            @Override
            public void onFailed(int code) {
                // Code 13004 gets its own toast; every other failure code is shown inside the
                // message text.
                if (code == 13004) {
                    view.showToastMessage("用户被禁言");
                } else {
                    view.showToastMessage("消息发送失败：code:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Any exception while sending is handled as status 1000, which logOut turns into a
                // relogin broadcast.
                logOut("1000");
            }
        });
    }

    /**
     * 发送语音
     *
     * @param seconds
     */
    public void sendSecord(int seconds, String sessionId, String sessionname, String path, String orderNo) {
        Map<String, String> parames = new HashMap<String, String>();
        // Seconds is converted to text because the map holds only strings.
        parames.put("seconds", seconds + "");
        parames.put("sessionId", sessionId);
        parames.put("sessionname", sessionname);
        parames.put("path", path);
        parames.put("orderNo", orderNo);
        final IMMessage message = SendAudioPresenter.getIMMessage(parames);
        sendChatVoiceMessage(message, sessionId, sessionname, seconds);
    }


    private void sendChatVoiceMessage(final IMMessage message, final String sessionId, final String sessionname, final int seconds) {
        // Same callback handling as text sends, but SendAudioPresenter builds the appended bean.
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                view.append(SendAudioPresenter.getMessageChatBean(message, sessionId));
            }

            @Override
            public void onFailed(int code) {
                if (code == 13004) {
                    view.showToastMessage("用户被禁言");
                } else {
                    view.showToastMessage("消息发送失败：code:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                logOut("1000");
            }
        });
    }


    /**
     * 发送图片
     *
     * @param path
     */
    public void sendImageFromUri(String sessionId, String sessionname, String path, String orderNo) {
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("sessionId", sessionId);
        parames.put("sessionname", sessionname);
        parames.put("path", path);
        parames.put("orderNo", orderNo);
        final IMMessage message = SendImagePresenter.getIMMessage(parames);
        sendImageviewChatMessage(message, sessionId, sessionname);
    }


    /**
     * 消息发送
     *
     * @param message
     */
    private void sendImageviewChatMessage(final IMMessage message, final String sessionId, final String sessionname) {
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                view.append(SendImagePresenter.getMessageChatBean(message, sessionId));
            }

            @Override
            public void onFailed(int code) {
                if (code == 13004) {
                    view.showToastMessage("用户被禁言");
                } else {
                    view.showToastMessage("消息发送失败：code:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                logOut("1000");
            }
        });
    }

    /**
     * 发送已读回执
     */
    public void sendMessageReceipt(String sessionId, IMMessage message) {
        //清空指定会话的所有未读消息
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, SessionTypeEnum.P2P);
    }

    public void pullMessageHistory(String accId) {
        // Uses an empty P2P message with time 0 as the anchor and pulls up to ten messages. For
        // each returned message, the unread count of its session is cleared. Failures and
        // exceptions are ignored.
        NIMClient.getService(MsgService.class).pullMessageHistory(MessageBuilder.createEmptyMessage(accId, SessionTypeEnum.P2P, 0), 10, false).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                for (IMMessage message : imMessages) {
                    // Clearing works per session, so several messages from one session clear the
                    // same count repeatedly.
                    sendMessageReceipt(message.getSessionId(), message);
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * 开始接收广播更新页面
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in startUpdataViewReceive is handled; a Tags extra of 0
            // calls EvaluateEnd, and other tags change nothing.
            if (intent.getAction().equals("stopReceiverChatMessage.updataview")) {
                String tag = intent.getStringExtra("Tags");
                if ("0".equals(tag)) {
                    view.EvaluateEnd();
                } else if ("1".equals(tag)) {
                }
            }
        }
    }

    /**
     * 开始监听消息
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    for (int x = 0; x < messages.size(); x++) {
                        Map<String, Object> extension = messages.get(x).getRemoteExtension();
                        // A message is used only if its remote extension carries an orderNo equal
                        // to this presenter's; messages without an extension or with another order
                        // are skipped.
                        if (extension != null && extension.get("orderNo") != null && orderNo.equals(extension.get("orderNo").toString())) {
                            if (convert.containsKey(messages.get(x).getMsgType())) {
                                // Each matching message gets a fresh ReceiveChatMessageProcess,
                                // then the history pull clears the unread count for that message's
                                // session.
                                convert.get(messages.get(x).getMsgType()).convert(messages.get(x), new ReceiveChatMessageProcess());
                                pullMessageHistory(messages.get(x).getSessionId());
                            }
                        }
                    }


                }
            };
    //获取去往医院信息服务方法

    public void getgoAndFrom(String hosId) {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("hosId", hosId);
        LogUtil.info(context.getClass(), "=======请求接口:http://app.example/medicalchat.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        BusinessClient.post("http://app.example/medicalchat.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {
                // This local orderNo holds the server's value and shadows the field.
                String recId = response.getString("recId");
                String orderNo = response.getString("orderNo");
                // Status 3 takes the failure path with the server's orderNo and recId; every other
                // status, including a missing one, calls StartChatOk.
                if ("3".equals(response.getStatus())) {
                    view.StartChatFail(orderNo, recId);
                } else {
                    view.StartChatOk();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Delegates to the base handler; no view method is called on a transport failure.
                super.onFailure(i, headers, bytes, throwable);
            }
        });
    }

    //获取去往拨打电话服务方法

    public void getCalling(String callee, String hospitalId, String doctorId, String recId, String disid) {

        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        params.put("reqType", "3");
        params.put("accId", Token.getAccId());
        // The caller number is the logged-in user's main phone from Token, and callee comes from
        // the screen.
        params.put("caller", Token.getMainphone());//呼主
        params.put("callee", callee);
        params.put("hosId", hospitalId);
        params.put("doctorId", doctorId);
        params.put("diseId", disid);
        params.put("recId", recId);
        LogUtil.info(context.getClass(), "=======请求接口:http://app.example/calling.json", 3);
        LogUtil.info(context.getClass(), "=======请求参数：" + maskToken(params), 3);
        BusinessClient.post("http://app.example/calling.json", params, new MyHttpResponseHandler() {

            @Override
            public void onMyResponse(Response response) {
                String status = response.getStatus();
                // Only statuses 0, 1 and 2 are handled; any other status gives the user no
                // feedback.
                if ("0".equals(status)) {
                    view.showToastMessage("拨打失败");
                } else if ("1".equals(status)) {
                    view.showToastMessage("拨打成功");
                } else if ("2".equals(status)) {
                    view.NotDoctorWorkTime(response.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }
        });
    }

    /**
     * 发送点对点自定义通知
     */
    public void sendRTSMsg(ChatIntentBean intentData) {
        final GuessAttachment attachment = SendRTSPresenter.getIMMessage(intentData);
        sendRTSMessage(attachment, intentData);
    }

    private void sendRTSMessage(final GuessAttachment attachment, ChatIntentBean intentData) {
        // Custom P2P message with empty text content; the attachment carries the payload.
        IMMessage message = MessageBuilder.createCustomMessage(intentData.getSessionId(), SessionTypeEnum.P2P, "", attachment);
        Map<String, Object> mapData = new HashMap<String, Object>();
        // The orderNo key is the same one the incoming observer checks, so the receiving side can
        // match the message to its order.
        mapData.put("orderNo", orderNo);
        message.setRemoteExtension(mapData);
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Unlike the other sends, the appended bean is built from the attachment alone.
                view.append(SendRTSPresenter.getMessageChatBean(attachment));
            }

            @Override
            public void onFailed(int code) {
                if (code == 13004) {
                    view.showToastMessage("用户被禁言");
                } else {
                    view.showToastMessage("消息发送失败：code:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                logOut("1000");
            }
        });
    }

    public void logOut(String status) {
        // Only status 1000 sends the relogin broadcast; any other value does nothing.
        if ("1000".equals(status)) {
            Intent intent = new Intent();
            intent.setAction("com.dididoctorpatient.gotologin");
            intent.putExtra("message", "发现您的帐号在其它设备上登录,请重新登录");
            intent.putExtra("msgType", status);
            mcontext.sendBroadcast(intent);
        }

    }
}
