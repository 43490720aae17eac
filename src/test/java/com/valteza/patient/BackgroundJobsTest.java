/*
 * Checks how the app reacts to events from outside. CloudSide triggers pushes, a kick-out and
 * incoming messages. post calls the StubServer directly, both to set up state and to read back
 * what the app changed there. Each test first calls MainScreenTest.openMain with a different
 * number. consult builds a consultation the way the questionnaire and payment screens would. push
 * sends a notice and waits for its notification. notified returns the intent that notification
 * opens, so a test can check the target screen and its extras.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Evaluate.EvaluateActivity;
import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Activity.Message.StstemsMessage.MessagesActivity;
import com.valteza.patient.Activity.Message.StstemsMessage.MessagesDetail.MesaagesDetailActivity;
import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.Activity.Usercentre.Consume.UserConsumeActivity;
import com.valteza.patient.Activity.Welcome.WelcomeDialog;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.FastHttpResponseHandler;
import com.valteza.patient.MV.Response;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.WYY.CallFailure.CallFailureAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What reaches the app from outside: server pushes, a forced logout, system and doctor messages, notices. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppHarness {

    /** Posts to the stand-in as the app's presenters do, with the user's id and token. */
    private static Response post(String path, String... fields) {
        // The varargs are key, value pairs; userId and token from Token are added so the server
        // treats the request as the logged-in user's.
        RequestParams params = new RequestParams((Object[]) fields);
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        Response[] out = new Response[1];
        BusinessClient.post("http://api.example/" + path, params, new FastHttpResponseHandler() {
            public void onResponse(Response response) {
                out[0] = response;
            }
        });
        // The reply arrives asynchronously, so the result is null if none came before waitFor gave
        // up.
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** A text consultation with doctor 1001, as the questionnaire submits it (paid if asked); returns recId and orderNo. */
    private static String[] consult(boolean paid) {
        // The answer field holds the questionnaire answers as JSON; the reply carries the new
        // recId and orderNo.
        Response r = post("submitmdcqus.json", "answer", "[{\"qusId\":\"3\",\"type\":\"1\",\"content\":\"头痛两天\"}]",
                "diseId", "1", "doctorId", "1001", "hosId", "2001", "isSign", "0");
        if (paid) {
            // Buying the product for that recId yields a payId, and reporting that payId to
            // paysuccess.json marks the consultation paid.
            String payId = post("prdbuy.json", "prdId", "1", "ptype", "2", "type", "1", "recId", r.getString("recId"),
                    "doctorId", "1001", "hosId", "2001").getString("payId");
            post("paysuccess.json", "type", "2", "payId", payId);
        }
        return new String[] {r.getString("recId"), r.getString("orderNo")};
    }

    /** The notification id 0 once it shows this text; returns the intent it opens. */
    private static Intent notified(String text) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> {
            // Only notification id 0 is checked, and its content text must equal the given text
            // exactly; String.valueOf turns a missing text into "null", so that case fails the
            // check.
            Notification n = shadowOf(manager).getNotification(0);
            return n != null && text.equals(String.valueOf(shadowOf(n).getContentText()));
        }));
        // The saved intent is what tapping the notification would start.
        return shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
    }

    /** The server pushes a notice of this type (pushPayload app "1") and the app posts it. */
    private static Intent push(String type, String msg, String... fields) {
        // Map.of gives an immutable map, so it is copied before the extra fields are added; fields
        // come in key, value pairs, such as "webUrl" followed by a URL.
        Map<String, Object> payload = new HashMap<>(Map.of("app", "1", "type", type, "msg", msg));
        for (int i = 0; i < fields.length; i += 2) {
            payload.put(fields[i], fields[i + 1]);
        }
        CloudSide.pushNotification(msg, payload);
        return notified(msg);
    }

    @Test
    public void serverPushesPostNotificationsThatOpenTheirScreens() {
        MainScreenTest.openMain("13900004001");
        // Type "1" must open ServiceDetailActivity with the given webUrl and must also save
        // "event_isShow" as "1" in preferences.
        Intent event = push("1", "春季义诊活动", "webUrl", "http://api.example/view/flu.htm", "picUrl", "http://api.example/files/flu.png");
        assertEquals(ServiceDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("http://api.example/view/flu.htm", event.getStringExtra("webUrl"));
        assertEquals("1", SharedPreferencesUtils.getParam(app(), "event_isShow", ""));

        assertEquals(UserConsumeActivity.class.getName(), push("3", "退款已到账").getComponent().getClassName());

        // This push opens no screen to check, so the test looks at the newest dialog instead,
        // which must be a showing WelcomeDialog.
        push("9", "欢迎加入", "content", "家庭医生服务已开通");
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof WelcomeDialog && welcome.isShowing());

        // The detail screen built from the notification's intent must show the push's title and
        // content. The push must also leave a CallFailureAttachment on the recent contact
        // "systemdot".
        Intent missed = push("11", "未接来电", "content", "王建国医生回电未接通", "time", "2024-03-01 10:00", "orderNo", "ON1",
                "recId", "1", "diseId", "1", "doctorName", "王建国", "accid", "doc1001");
        Activity detail = Robolectric.buildActivity(MesaagesDetailActivity.class, missed).setup().get();
        assertTrue(texts(detail).containsAll(Arrays.asList("未接来电", "王建国医生回电未接通")));
        Object[] card = new Object[1];
        // Recent contacts arrive through a callback, so the attachment is stored in an array and
        // awaited below.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            public void onResult(int code, List<RecentContact> list, Throwable e) {
                list.stream().filter(c -> "systemdot".equals(c.getContactId())).forEach(c -> card[0] = c.getAttachment());
            }
        });
        assertTrue(waitFor(() -> card[0] instanceof CallFailureAttachment));
    }

    @Test
    public void loggedInElsewhereTheUserIsLoggedOutToTheLoginScreen() {
        MainScreenTest.openMain("13900004002");
        // next waits for the login screen the app starts in response; afterwards the token must be
        // "" and a toast must explain the logout.
        CloudSide.kickOut();
        assertTrue(next() instanceof loginActivity);
        assertEquals("", Token.getToken());
        assertEquals("发现您的帐号在其它设备上登录,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSystemEndingAConsultationEndsItAndOpensTheEvaluation() {
        MainScreenTest.openMain("13900004003");
        String[] c = consult(true);
        // The app must answer an END message for this recId in two ways: by opening the evaluation
        // for that recId, and by ending the order on the server, which is read back by orderNo.
        app().sendBroadcast(new Intent("com.getP2PMessage").putExtra("msgType", "END").putExtra("recId", c[0])
                .putExtra("hosId", "2001").putExtra("doctorid", "1001").putExtra("accId", "doc1001").putExtra("name", "王建国"));
        Activity evaluate = next();
        assertTrue(evaluate instanceof EvaluateActivity);
        assertEquals(c[0], evaluate.getIntent().getStringExtra("recId"));
        assertEquals("已结束", post("order/findbyorderno.json", "orderNo", c[1], "reqType", "1").getString("status"));
    }

    @Test
    public void aDoctorsMessageWhileTheUserIsElsewherePostsANotificationOpeningThatChat() {
        MainScreenTest.openMain("13900004004");
        String orderNo = consult(false)[1];
        // Robolectric keeps no task list: the user is on the main screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MainActivity.class);
        // setTasks makes ActivityManager report MainActivity as the top activity, so the app sees
        // the user away from the chat.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        IMMessage reply = MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, "请按时服药");
        // The orderNo extension ties the message to the consultation. The notification's
        // ChatIntentBean must carry that orderNo, with the doctor's account as its session id.
        reply.setRemoteExtension(Collections.<String, Object>singletonMap("orderNo", orderNo));
        CloudSide.deliver("doc1001", reply);
        Intent open = notified("请按时服药");
        assertEquals(ChatAndDoctorInforActivity.class.getName(), open.getComponent().getClassName());
        ChatIntentBean chat = (ChatIntentBean) open.getSerializableExtra("ChanBean");
        assertEquals(orderNo, chat.getOrderNo());
        assertEquals("doc1001", chat.getSessionId());
    }

    @Test
    public void theMessagesTabListsDoctorConversationsAndActivityMessages() {
        MainActivity main = MainScreenTest.openMain("13900004005");
        // The doctor's message is delivered before the tab opens. The list, which loads
        // asynchronously, must show the doctor's name, the reply text with its prefix, and an
        // activity message from the server.
        CloudSide.deliver("doc1001", MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, "记得复查血压"));
        main.findViewById(R.id.tv_tab_message).performClick();
        TabHost host = main.findViewById(android.R.id.tabhost);
        assertTrue(waitFor(() -> texts(host.getCurrentView()).containsAll(Arrays.asList("王建国", "回复内容:记得复查血压",
                "春季流感高发，勤洗手、多通风，出现发热请及时咨询家庭医生。"))));
    }

    @Test
    public void openingANoticeMarksItReadAndAPushRefreshesTheUnreadBadge() {
        MainActivity main = MainScreenTest.openMain("13900004006");
        TextView badge = main.findViewById(R.id.tv_unread);
        Activity notices = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        // The notice list loads from the server, hence the wait before tapping its detail link.
        assertTrue(waitFor(() -> texts(notices).contains("欢迎使用")));
        notices.findViewById(R.id.tv_look_detail).performClick();
        assertTrue(next() instanceof MesaagesDetailActivity);
        // Opening the detail must mark the message read on the server, seen as isRead "1" in the
        // first entry of the server's list.
        assertTrue(waitFor(() -> "1".equals(post("messageInfo/list.json").getListData("messageList").get(0).get("isRead"))));
        // The doctor's greeting in a paid consultation is unread; the server's push type 12 asks the app to refresh its unread count.
        consult(true);
        // Sent directly rather than through push, which would wait for a notification showing the
        // message text.
        CloudSide.pushNotification("", new HashMap<>(Map.of("app", "1", "type", "12")));
        // Once the count is refreshed, the badge must show one unread item and be visible.
        assertTrue(waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE));
    }
}
