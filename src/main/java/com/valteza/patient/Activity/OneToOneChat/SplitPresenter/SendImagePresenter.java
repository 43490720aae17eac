/*
 * Builds an outgoing peer-to-peer image message for the NetEase IM SDK, plus a local
 * MessageChatBean for the sender's own bubble. getIMMessage creates the SDK message from the map's
 * sessionId, file path and orderNo, with push enabled. getMessageChatBean takes that message and
 * copies its attachment URL into the bean, along with the logged-in user's profile.
 */
package com.valteza.patient.Activity.OneToOneChat.SplitPresenter;

import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.Bean.Token;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片
 */
public class SendImagePresenter {

    public static IMMessage getIMMessage(Map<String,String> parames){
        // [图片] is passed to the SDK as the display name that goes with the file.
        IMMessage imageMessage = MessageBuilder.createImageMessage(parames.get("sessionId"), SessionTypeEnum.P2P,new File(parames.get("path")), "[图片]");
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true; // 允许推送
        imageMessage.setConfig(config);
        Map<String, Object> pushPayload = new HashMap<>();
        pushPayload.put("orderNo",parames.get("orderNo"));
        // orderNo is stored on the message as its remote extension.
        imageMessage.setRemoteExtension(pushPayload);
        return imageMessage;
    }

    public static MessageChatBean getMessageChatBean(IMMessage imageMessage,String sessionId){
        MessageChatBean localmessage=new MessageChatBean();
        Map<String,String> map=ChatUtils.getAccidToAvatarAndName(Token.getAccId());
        localmessage.setUseravatar(map.get("useravatar"));
        localmessage.setUsername(map.get("username"));

        // The show-time flag comes from the message time, but the stored timestamp is taken from
        // the clock at this point.
        localmessage.setIsshowTime(ChatUtils.ShowData(imageMessage.getTime()+""));
        localmessage.setMsgTimestamp(System.currentTimeMillis()+"");
        localmessage.setTo(sessionId);
        localmessage.setBody("[图片]");
        localmessage.setFromAccount(Token.getId());
        localmessage.setFromNick(Token.getName());
        localmessage.setPosition("3");
        // The cast to FileAttachment requires a message whose attachment is a file, such as the
        // image built by getIMMessage.
        localmessage.setAttach(((FileAttachment)imageMessage.getAttachment()).getUrl());
        return localmessage;
    }
}
