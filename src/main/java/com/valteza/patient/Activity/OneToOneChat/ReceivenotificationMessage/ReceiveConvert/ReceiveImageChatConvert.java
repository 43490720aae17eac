/*
 * Turns an incoming image message into a chat-row bean. After the base fills in the sender and
 * time, the body becomes the placeholder "[图片]", the attachment URL is stored and the position is
 * set to "2". The bean then goes to the output processor.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert;

import android.content.Context;

import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageOut;
import com.valteza.patient.Bean.MessageChatBean;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 图片
 */

public class ReceiveImageChatConvert extends BaseReceiveChatConvert {
    private Context mcontext;
    private OneToOneChatView view;
    private MessageChatBean Localmessage;

    public ReceiveImageChatConvert(Context context, OneToOneChatView view) {
        super(context, view);
        this.mcontext = context;
        this.view = view;
    }

    @Override
    public void convert(IMMessage message, ReceiveChatMessageOut messageOut) {
        super.convert(message,messageOut);
        // This class's own Localmessage field must be fetched after super.convert, which creates a
        // new bean on every call.
        Localmessage = super.getLocalmessage();
        Localmessage.setBody("[图片]");
        Localmessage.setPosition("2");
        // The attachment is cast to FileAttachment, so an attachment of any other kind throws
        // ClassCastException here.
        Localmessage.setAttach(((FileAttachment)message.getAttachment()).getUrl());
        messageOut.OneToOneprocess(view, Localmessage);
    }
}
