// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    static LocalClient client;

    /** Starts a fresh client (a new process holds nothing yet); a LoginInfo logs it in at once. */
    public static void init(Context context, LoginInfo autoLogin, SDKOptions options) {
        client = new LocalClient();
        client.context = context;
        if (autoLogin != null) {
            client.login(autoLogin);
        }
    }

    /** The one client serves every service interface. */
    public static <T> T getService(Class<T> service) {
        return service.cast(client);
    }
}
