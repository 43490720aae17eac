// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The IM client together with its cloud, held in the app process: the logged-in account, every
 * account's messages (recent contacts and unread counts are worked out from them), user profiles
 * and the observers, which are told on the main thread.
 */
public class LocalClient implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        SystemMessageObserver, UserService, UserServiceObserve {

    private final Handler main = new Handler(Looper.getMainLooper());
    String account;
    Context context;
    private MsgAttachmentParser parser;
    private final Map<String, List<Msg>> messages = new HashMap<>();
    private final Map<String, NimUserInfo> users = new HashMap<>();
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<SystemMessage>> systemObservers = new ArrayList<>();
    private final List<Observer<List<NimUserInfo>>> userObservers = new ArrayList<>();

    // ---- AuthService: any account with a token is let in (the app server issued both).
    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return done(302, null);
        }
        account = info.getAccount();
        tell(statusObservers, StatusCode.LOGINED);
        return done(200, info);
    }

    @Override
    public void logout() {
        account = null;
    }

    void kickOut() {
        account = null;
        tell(statusObservers, StatusCode.KICKOUT);
    }

    // ---- MsgService
    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (account == null) {
            return done(1000, null);
        }
        Msg msg = (Msg) message;
        msg.fromAccount = account;
        msg.time = System.currentTimeMillis();
        msg.status = MsgStatusEnum.success;
        List<Msg> mine = history(account);
        if (!mine.contains(msg)) {
            mine.add(msg);
        }
        tell(recentObservers, recents());
        deliver(msg);
        return done(200, null);
    }

    /** Copies a sent message to the app's server, stores the receiver's copy and tells this client's observers when it is the receiver. */
    void deliver(Msg sent) {
        CloudSide.copy(sent);
        Msg copy = new Msg(sent.fromAccount, sent.sessionType, sent.type, sent.content, sent.attachment);
        if (sent.type == MsgTypeEnum.custom && sent.attachment != null) {
            // A custom attachment travels as its text and is rebuilt by the registered parser.
            copy.attachment = parser == null ? null : parser.parse(sent.attachment.toJson(true));
        }
        copy.uuid = sent.uuid;
        copy.fromAccount = sent.fromAccount;
        copy.time = sent.time;
        copy.status = MsgStatusEnum.success;
        copy.remoteExtension = sent.remoteExtension == null ? null : new HashMap<>(sent.remoteExtension);
        copy.read = false;
        history(sent.sessionId).add(copy);
        if (sent.sessionId.equals(account)) {
            // The app's message receiver hears of new messages through this broadcast.
            String app = context.getPackageName();
            context.sendBroadcast(new Intent(app + ".ACTION.RECEIVE_MSG"), app + ".permission.RECEIVE_MSG");
            tell(receiveObservers, Collections.<IMMessage>singletonList(copy));
            tell(recentObservers, recents());
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return done(200, recents());
    }

    private List<RecentContact> recents() {
        Map<String, Recent> byPeer = new LinkedHashMap<>();
        for (Msg msg : history(account)) {
            Recent recent = byPeer.get(msg.sessionId);
            if (recent == null) {
                recent = new Recent();
                byPeer.put(msg.sessionId, recent);
            }
            recent.last = msg;
            if (!msg.read) {
                recent.unread++;
            }
        }
        List<RecentContact> list = new ArrayList<RecentContact>(byPeer.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (Msg msg : history(account)) {
            if (uuids.contains(msg.uuid)) {
                list.add(msg);
            }
        }
        return list;
    }

    /** This client posts no new-message notifications, so there is nothing to suppress. */
    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
    }

    @Override
    public void clearUnreadCount(String peer, SessionTypeEnum sessionType) {
        boolean changed = false;
        for (Msg msg : history(account)) {
            if (msg.sessionId.equals(peer) && !msg.read) {
                msg.read = true;
                changed = true;
            }
        }
        if (changed) {
            tell(recentObservers, recents());
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // The persist argument is ignored: the result comes from the in-memory history, whereas in
        // the NIM SDK true also stores the pulled messages in the local database.
        long before = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> list = new ArrayList<>();
        List<Msg> mine = history(account);
        for (int i = mine.size() - 1; i >= 0 && list.size() < limit; i--) {
            Msg msg = mine.get(i);
            if (msg.sessionId.equals(anchor.getSessionId()) && msg.time < before) {
                list.add(msg);
            }
        }
        return done(200, list);
    }

    /** The messages held for an account (sent and received), oldest first. */
    List<Msg> history(String owner) {
        List<Msg> list = messages.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(owner, list);
        }
        return list;
    }

    // ---- observers
    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        // Nothing in this stub ever tells systemObservers, so no system message ever reaches the
        // app, unlike the NIM SDK, which delivers them from the cloud.
        observe(systemObservers, observer, register);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observe(userObservers, observer, register);
    }

    private <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** Tells, on the main thread, the observers registered when the event is handed out. */
    <T> void tell(final List<Observer<T>> list, final T event) {
        main.post(() -> {
            for (Observer<T> observer : new ArrayList<>(list)) {
                observer.onEvent(event);
            }
        });
    }

    void push(CustomNotification notification) {
        tell(notificationObservers, notification);
    }

    // ---- UserService
    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            if (users.containsKey(a)) {
                list.add(users.get(a));
            }
        }
        return list.isEmpty() ? done(404, null) : done(200, list);
    }

    @Override
    public NimUserInfo getUserInfo(String a) {
        return users.get(a);
    }

    void putUser(final String a, final String name, final String avatar) {
        NimUserInfo user = new NimUserInfo() {
            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        };
        users.put(a, user);
        tell(userObservers, Collections.singletonList(user));
    }

    /** A finished call: its callback is told on the main thread, onSuccess for code 200 and onFailed otherwise. */
    private <T> InvocationFuture<T> done(final int code, final T result) {
        return callback -> main.post(() -> {
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    /** A message; sessionId is always the peer's account from the holder's side. */
    public static class Msg implements IMMessage {
        String uuid = UUID.randomUUID().toString();
        final String sessionId;
        final SessionTypeEnum sessionType;
        final MsgTypeEnum type;
        final String content;
        MsgAttachment attachment;
        String fromAccount;
        public long time;
        MsgStatusEnum status = MsgStatusEnum.sending;
        Map<String, Object> remoteExtension;
        CustomMessageConfig config;
        /** Messages one sends count as read. */
        boolean read = true;

        public Msg(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.type = type;
            this.content = content;
            this.attachment = attachment;
        }

        public String getUuid() {
            return uuid;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public MsgTypeEnum getMsgType() {
            return type;
        }

        public MsgStatusEnum getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public MsgAttachment getAttachment() {
            return attachment;
        }

        public long getTime() {
            return time;
        }

        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        public void setRemoteExtension(Map<String, Object> extension) {
            remoteExtension = extension;
        }

        public void setConfig(CustomMessageConfig config) {
            // The config is kept, but nothing reads it. Every received message therefore counts as
            // unread, whereas the NIM SDK honours switches such as enableUnreadCount.
            this.config = config;
        }
    }

    /** One conversation of the logged-in account. */
    private static class Recent implements RecentContact {
        Msg last;
        int unread;

        public String getContactId() {
            return last.sessionId;
        }

        public int getUnreadCount() {
            return unread;
        }

        public String getRecentMessageId() {
            return last.uuid;
        }

        public MsgTypeEnum getMsgType() {
            return last.type;
        }

        public MsgAttachment getAttachment() {
            return last.attachment;
        }

        /** Text and tips show their body; images and voice a short label. */
        public String getContent() {
            return last.type == MsgTypeEnum.image ? "图片" : last.type == MsgTypeEnum.audio ? "语音" : last.content;
        }

        public long getTime() {
            return last.time;
        }
    }
}
