// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

/** The cloud's side of the stand-in, for tests and the start script: what other accounts do. */
public class CloudSide {

    /** The account logged in on the app's client, or null. */
    public static String account() {
        return NIMClient.client.account;
    }

    /**
     * fromAccount sends a message built with MessageBuilder (any sessionId) to the logged-in
     * account; the app's receive and recent-contact observers are told. Returns the app's copy.
     */
    public static IMMessage deliver(String fromAccount, IMMessage message) {
        LocalClient client = NIMClient.client;
        LocalClient.Msg built = (LocalClient.Msg) message;
        LocalClient.Msg sent = new LocalClient.Msg(loggedIn(), built.sessionType, built.type, built.content, built.attachment);
        sent.fromAccount = fromAccount;
        sent.time = System.currentTimeMillis();
        sent.status = MsgStatusEnum.success;
        sent.remoteExtension = built.remoteExtension;
        client.history(fromAccount).add(sent);
        client.deliver(sent);
        List<LocalClient.Msg> mine = client.history(sent.sessionId);
        return mine.get(mine.size() - 1);
    }

    /** Pushes a custom notification (content text and push payload) to the logged-in account. */
    public static void pushNotification(String content, Map<String, Object> pushPayload) {
        loggedIn();
        NIMClient.client.push(new CustomNotification(SessionTypeEnum.P2P, content, pushPayload));
    }

    /** The account logs in on another device: the app's client is logged out and told KICKOUT. */
    public static void kickOut() {
        loggedIn();
        NIMClient.client.kickOut();
    }

    /** Sets an account's profile, as the app server would; user-info observers are told. */
    public static void putUser(String account, String name, String avatar) {
        NIMClient.client.putUser(account, name, avatar);
    }

    private static String loggedIn() {
        if (NIMClient.client.account == null) {
            throw new IllegalStateException("no account is logged in");
        }
        return NIMClient.client.account;
    }
}
