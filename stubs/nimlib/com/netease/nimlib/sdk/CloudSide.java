// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The cloud's side of the stand-in, for tests and the start script: what other accounts do, and the copies to the app's server. */
public class CloudSide {
    private static final Map<MsgTypeEnum, String> COPY_TYPES = Map.of(MsgTypeEnum.text, "TEXT", MsgTypeEnum.image, "PICTURE",
            MsgTypeEnum.audio, "AUDIO", MsgTypeEnum.custom, "CUSTOM", MsgTypeEnum.tip, "TIPS");
    private static Consumer<Map<String, String>> appServer;

    /**
     * The app's server, to which the cloud copies every message sent or delivered: its type,
     * sender, receiver, body, attachment (JSON text), time, client id and remote extension (JSON text).
     */
    public static void copyMessagesTo(Consumer<Map<String, String>> server) {
        appServer = server;
    }

    static void copy(LocalClient.Msg sent) {
        if (appServer == null) {
            return;
        }
        Map<String, String> copy = new HashMap<>();
        copy.put("msgType", COPY_TYPES.get(sent.type));
        copy.put("fromAccount", sent.fromAccount);
        copy.put("to", sent.sessionId);
        copy.put("body", sent.content == null ? "" : sent.content);
        copy.put("attach", sent.attachment == null ? "" : sent.attachment.toJson(false));
        copy.put("msgTimestamp", String.valueOf(sent.time));
        copy.put("msgidClient", sent.uuid);
        copy.put("ext", sent.remoteExtension == null ? "" : JSON.toJSONString(sent.remoteExtension));
        appServer.accept(copy);
    }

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
