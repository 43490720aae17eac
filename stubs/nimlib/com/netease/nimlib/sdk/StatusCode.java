// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

/** Online status told to AuthServiceObserver observers. */
public enum StatusCode {
    /**
     * Two states only; the NIM SDK has more, such as UNLOGIN.
     */
    LOGINED, KICKOUT;

    /** True when the client stays logged out until the user logs in again (kicked out). */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
