// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalClient;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Builds messages to sessionId (the peer's account); they are sent with MsgService.sendMessage. */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new LocalClient.Msg(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        // A plain FileAttachment, not the ImageAttachment with width and height that the NIM SDK
        // builds.
        return new LocalClient.Msg(sessionId, sessionType, MsgTypeEnum.image, displayName, new FileAttachment(file));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new LocalClient.Msg(sessionId, sessionType, MsgTypeEnum.audio, "", new AudioAttachment(file, duration));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return new LocalClient.Msg(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }

    /** Only an anchor for pullMessageHistory. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        LocalClient.Msg msg = new LocalClient.Msg(sessionId, sessionType, null, null, null);
        msg.time = time;
        return msg;
    }
}
