// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** The attachment as the text that travels with the message. */
    String toJson(boolean send);
}
