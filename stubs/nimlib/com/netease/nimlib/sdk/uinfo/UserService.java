// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /** The profiles of the known accounts among these; fails with 404 when none is known. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

    /** The profile held for the account, or null. */
    NimUserInfo getUserInfo(String account);
}
