// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.uinfo.model;

/**
 * Two getters; the NIM SDK's also has getAccount.
 */
public interface NimUserInfo {
    String getName();

    String getAvatar();
}
