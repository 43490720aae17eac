// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    /**
     * Only enablePush; the NIM SDK's config also has enableHistory and enableRoaming.
     */
    public boolean enablePush = true;
}
