// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/** One conversation: the peer, its latest message and how many received ones are unread. */
public interface RecentContact {
    /**
     * Fewer getters than the NIM SDK's, which also has getSessionType.
     */
    String getContactId();

    int getUnreadCount();

    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    String getContent();

    long getTime();
}
