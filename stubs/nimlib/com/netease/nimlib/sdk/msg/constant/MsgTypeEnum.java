// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /**
     * The NIM SDK also has video, file, location and more.
     */
    text, image, audio, custom, tip
}
