// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    /** Rebuilds a custom attachment from the text its toJson made. */
    MsgAttachment parse(String attach);
}
