// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.constant;

/** A built message is sending until the cloud has taken it; sent and received ones are success. */
public enum MsgStatusEnum {
    /**
     * Two states; the NIM SDK also has fail, read and unread.
     */
    sending, success
}
