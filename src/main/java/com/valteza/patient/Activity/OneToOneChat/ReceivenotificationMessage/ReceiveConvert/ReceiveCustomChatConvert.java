/*
 * Turns an incoming custom message into a chat-row bean by copying the attachment's JSON fields
 * onto the base bean. It picks a position from the sender and the attachment type, then passes the
 * bean to the output processor. A message without an attachment produces no output.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveConvert;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageOut;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 自定义一对一处理
 */
public class ReceiveCustomChatConvert extends BaseReceiveChatConvert {
    private Context mcontext;
    private OneToOneChatView view;
    private MessageChatBean Localmessage;

    public ReceiveCustomChatConvert(Context context, OneToOneChatView view) {
        super(context, view);
        this.mcontext = context;
        this.view = view;
    }

    @Override
    public void convert(IMMessage message, ReceiveChatMessageOut messageOut) {
        super.convert(message,messageOut);
        Localmessage=super.getLocalmessage();
        MsgAttachment customMsgAttachment = message.getAttachment();
        if (customMsgAttachment != null) {
            // The attachment is serialized with toJson(false) and parsed by fastjson; getString
            // returns null for any missing key, and the setters receive that null unchanged.
            JSONObject obj = JSON.parseObject(customMsgAttachment.toJson(false));
            Localmessage.setAge(obj.getString("age"));
            Localmessage.setDisId(obj.getString("disId"));
            Localmessage.setIllName(obj.getString("illName"));
            Localmessage.setMessageAttachType(obj.getString("messageAttachType"));
            Localmessage.setPatientHeadPic(obj.getString("patientHeadPic"));
            Localmessage.setPatientName(obj.getString("patientName"));
            Localmessage.setRecId(obj.getString("recId"));
            Localmessage.setSex(obj.getString("sex"));
            Localmessage.setSuggestion(obj.getString("suggestion"));
            Localmessage.setSuggestionResult(obj.getString("suggestionResult"));
            Localmessage.setDoctorName(obj.getString("DoctorName"));
            Localmessage.setPatientPhone(obj.getString("patientPhone"));
            Localmessage.setBody("");
            // The loop looks for a custom-type entry equal to messageAttachType. At the same
            // index, it takes from the right-hand list when the local account sent the message,
            // and from the left-hand list otherwise. If several indices match, the last one wins;
            // if none match, no position is set here. When the type list is not empty,
            // Integer.parseInt throws NumberFormatException if messageAttachType is missing or not
            // numeric.
            for (int y = 0; y < MessageChatBean.getCustomType().size(); y++) {
                if (MessageChatBean.getCustomType().get(y) == Integer.parseInt(Localmessage.getMessageAttachType())) {
                    if (Token.getAccId().equals(Localmessage.getFromAccount())) {
                        Localmessage.setPosition(MessageChatBean.getPositionRightCustomList().get(y) + "");
                    } else {
                        Localmessage.setPosition(MessageChatBean.getPositionLeftCustomList().get(y) + "");
                    }
                }
            }
            messageOut.OneToOneprocess(view, Localmessage);
        }
    }
}
