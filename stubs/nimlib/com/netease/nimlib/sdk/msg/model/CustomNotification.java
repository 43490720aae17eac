// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/** A notification pushed to the account; it is not stored as a message. */
public class CustomNotification {
    /**
     * Three fields only; the NIM SDK's also has sessionId, fromAccount and time.
     */
    private final SessionTypeEnum sessionType;
    private final String content;
    private final Map<String, Object> pushPayload;

    public CustomNotification(SessionTypeEnum sessionType, String content, Map<String, Object> pushPayload) {
        this.sessionType = sessionType;
        this.content = content;
        this.pushPayload = pushPayload;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }
}
