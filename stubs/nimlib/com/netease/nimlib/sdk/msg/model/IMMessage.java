// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/**
 * Far fewer members than the NIM SDK's IMMessage, which also has getDirect and setStatus.
 */
public interface IMMessage {
    /** Unique per message; the sender's and the receiver's copies share it. */
    String getUuid();

    /** The peer's account. */
    String getSessionId();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    String getContent();

    MsgAttachment getAttachment();

    /** Epoch milliseconds, set when the message is sent. */
    long getTime();

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> extension);

    void setConfig(CustomMessageConfig config);
}
