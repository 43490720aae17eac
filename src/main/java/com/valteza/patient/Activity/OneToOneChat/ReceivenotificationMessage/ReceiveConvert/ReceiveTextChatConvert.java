/*
 * Turns an incoming text message into a chat-row bean whose body is the message content and whose
 * position is "0". It builds on the sender and time fields from the base, then passes the bean to
 * the output processor.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert;

import android.content.Context;

import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageOut;
import com.valteza.patient.Bean.MessageChatBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 文本一对一处理
 */
public class ReceiveTextChatConvert extends BaseReceiveChatConvert {
    private Context mcontext;
    private OneToOneChatView view;
    private MessageChatBean Localmessage;

    public ReceiveTextChatConvert(Context context, OneToOneChatView view) {
        super(context, view);
        this.mcontext = context;
        this.view = view;
    }

    @Override
    public void convert(IMMessage message, ReceiveChatMessageOut messageOut) {
        super.convert(message,messageOut);
        // This line reads the bean that super.convert just created; reading it before that call
        // would return the previous message's bean or null.
        Localmessage=super.getLocalmessage();
        Localmessage.setBody(message.getContent());
        Localmessage.setPosition("0");
        messageOut.OneToOneprocess(view,Localmessage);
    }
}
