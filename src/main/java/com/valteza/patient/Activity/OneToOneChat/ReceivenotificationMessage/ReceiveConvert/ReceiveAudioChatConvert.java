/*
 * Turns an incoming voice message into a chat-row bean. The base fills in the sender and time, and
 * this class adds a duration label, the file URL and position "4". It then passes the bean to the
 * output processor.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert;

import android.content.Context;

import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageOut;
import com.valteza.patient.Bean.MessageChatBean;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 语音
 */
public class ReceiveAudioChatConvert extends BaseReceiveChatConvert {
    private Context mcontext;
    private OneToOneChatView view;
    private MessageChatBean Localmessage;

    public ReceiveAudioChatConvert(Context context, OneToOneChatView view) {
        super(context, view);
        this.mcontext = context;
        this.view = view;
    }

    @Override
    public void convert(IMMessage message, ReceiveChatMessageOut messageOut) {
        super.convert(message,messageOut);
        // This class keeps its own Localmessage field and fills it from the base's bean, so
        // super.convert must run first to create that bean.
        Localmessage =super.getLocalmessage();
        // The duration is divided by 1000 with integer division, which drops the remainder; for
        // example 3500 gives "[对讲]:3".
        Localmessage.setBody("[对讲]:"+((AudioAttachment)message.getAttachment()).getDuration()/1000);
        Localmessage.setAttach(((FileAttachment)message.getAttachment()).getUrl());
        Localmessage.setPosition("4");
        messageOut.OneToOneprocess(view, Localmessage);
    }
}
