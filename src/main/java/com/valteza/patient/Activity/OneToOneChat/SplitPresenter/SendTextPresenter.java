/*
 * Builds an outgoing peer-to-peer text message for the NetEase IM SDK, plus a local
 * MessageChatBean for the sender's own bubble. getIMMessage takes sessionId, content and orderNo
 * from the map, enables push and puts orderNo in the remote extension. getMessageChatBean reads
 * the time and text back from that message and marks the bean with position 1.
 */
package com.valteza.patient.Activity.OneToOneChat.SplitPresenter;

import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

//文本信息
public class SendTextPresenter {
    public static IMMessage getIMMessage(Map<String,String> parames){
        // content is sent unchanged as the text body.
        IMMessage textmessage = MessageBuilder.createTextMessage(parames.get("sessionId"), SessionTypeEnum.P2P,parames.get("content"));
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true; // 允许推送
        textmessage.setConfig(config);
        Map<String, Object> pushPayload = new HashMap<>();
        pushPayload.put("orderNo",parames.get("orderNo"));
        // orderNo goes with the message as its remote extension.
        textmessage.setRemoteExtension(pushPayload);
        return textmessage;
    }

    public static MessageChatBean getMessageChatBean(IMMessage textmessage,String sessionId){
        MessageChatBean Localmessage=new MessageChatBean();
        Map<String,String> map=ChatUtils.getAccidToAvatarAndName(Token.getAccId());
        Localmessage.setUseravatar(map.get("useravatar"));
        Localmessage.setUsername(map.get("username"));
        //时间显示
        Localmessage.setIsshowTime(ChatUtils.ShowData(textmessage.getTime()+""));
        // Unlike the audio and image presenters, this one takes both the show-time flag and the
        // stored timestamp from the message's own time.
        Localmessage.setMsgTimestamp(textmessage.getTime()+"");
        Localmessage.setFromAccount(Token.getAccId());
        Localmessage.setFromNick(Token.getName());

        Localmessage.setTo(sessionId);//接收方sessionId
        // The body is read back from the built text message, so it matches the content passed to
        // getIMMessage.
        Localmessage.setBody(textmessage.getContent());
        Localmessage.setPosition("1");
        return Localmessage;
    }
}
