// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /**
     * Gives an InvocationFuture; the NIM SDK's login gives an AbortableFuture.
     */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
