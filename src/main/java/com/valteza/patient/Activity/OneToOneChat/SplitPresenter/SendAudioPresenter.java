/*
 * Builds an outgoing peer-to-peer voice message for the NetEase IM SDK, plus a matching
 * MessageChatBean so the sender's own bubble can be shown. getIMMessage creates the SDK message
 * from the map's sessionId, file path, seconds and orderNo. getMessageChatBean then reads the
 * duration and URL back from that message's audio attachment, so it must receive a message built
 * by getIMMessage.
 */
package com.valteza.patient.Activity.OneToOneChat.SplitPresenter;

import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

//对讲
public class SendAudioPresenter {
    public static IMMessage getIMMessage(Map<String,String> parames){
        // seconds holds whole seconds and the SDK expects milliseconds, so "4" becomes 4000; a
        // missing or non-numeric value makes parseInt throw.
        IMMessage message = MessageBuilder.createAudioMessage(parames.get("sessionId"), SessionTypeEnum.P2P,new File (parames.get("path")), Integer.parseInt(parames.get("seconds"))*1000);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true; // 允许推送
        message.setConfig(config);
        Map<String, Object> pushPayload = new HashMap<>();
        pushPayload.put("orderNo",parames.get("orderNo"));
        // orderNo goes with the message as its remote extension, the same way as in the text and
        // image presenters.
        message.setRemoteExtension(pushPayload);
        return message;
    }

    public static MessageChatBean getMessageChatBean(IMMessage message,String sessionId){
        MessageChatBean localmessage=new MessageChatBean();
        Map<String,String> map=ChatUtils.getAccidToAvatarAndName(Token.getAccId());
        localmessage.setUseravatar(map.get("useravatar"));
        localmessage.setUsername(map.get("username"));

        // The show-time flag uses the message's own time, while the stored timestamp is the
        // current clock, so the two can differ slightly.
        localmessage.setIsshowTime(ChatUtils.ShowData(message.getTime()+""));
        localmessage.setMsgTimestamp(System.currentTimeMillis()+"");

        localmessage.setTo(sessionId);
        // The duration is converted back from milliseconds to whole seconds, so 4000 shows as
        // [对讲]:4.
        localmessage.setBody("[对讲]:"+((AudioAttachment) message.getAttachment()).getDuration()/1000);
        localmessage.setFromAccount(Token.getId());
        localmessage.setFromNick(Token.getName());
        localmessage.setAttach(((FileAttachment)message.getAttachment()).getUrl());
        localmessage.setPosition("5");
        return localmessage;
    }
}
