/*
 * Covers how the app handles pushes, IM messages and custom chat cards whose inputs are incomplete
 * or repeated. Messages go in through the CloudSide fake, either as pushes or as IM deliveries
 * from "doc1001". The tests then read the result back from Robolectric's notification manager, the
 * latest toast or the text of the chat and message lists. Each test first opens the main screen
 * with a new phone number, so the IM login and receivers are in place before anything is
 * delivered.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.Message.StstemsMessage.MessagesActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Receive.WYXYReceierBackups;
import com.valteza.patient.Service.NatificationService;
import com.valteza.patient.WYY.CallFailure.CallFailureAttachment;
import com.valteza.patient.WYY.GuessAttachment;
import com.valteza.patient.WYY.Medicaladvice.MedicaladviceAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Pushes, the IM receivers and the custom chat cards, on the inputs the issue names. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFindsTest extends AppHarness {

    /**
     * Robolectric's shadow of this manager records posted notifications, and notified() reads them
     * back.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The text of notification 0, once one shows; null if none does. */
    private static String notified() {
        // The one-slot array lets the lambda store the notification it found, since a lambda can
        // only capture effectively final locals.
        Notification[] n = new Notification[1];
        // The limit of 50 bounds the wait. When nothing is posted in that time, the slot stays
        // null and the method returns null.
        waitFor(() -> (n[0] = shadowOf(notifications()).getNotification(0)) != null, 50);
        return n[0] == null ? null : String.valueOf(shadowOf(n[0]).getContentText());
    }

    /** A doctor's message for the order, delivered to the logged-in patient. */
    private static void deliver(IMMessage message, String orderNo) {
        // The orderNo in the remote extension ties the message to a consultation, as the app reads
        // it.
        message.setRemoteExtension(Collections.<String, Object>singletonMap("orderNo", orderNo));
        CloudSide.deliver("doc1001", message);
    }

    @Test
    public void aPushWithoutItsAppOrTypeKeyLeavesTheAppRunning() {
        MainScreenTest.openMain("13900013001");
        // This push has a type but no "app" key, so no notification may appear and the app must
        // keep running.
        CloudSide.pushNotification("", new HashMap<>(Map.of("type", "3", "msg", "无来源通知")));
        assertNull(notified());
        // No type: the app posts it as a plain notice.
        CloudSide.pushNotification("", new HashMap<>(Map.of("app", "1", "msg", "系统维护通知")));
        // notified() always reads notification 0, so this check relies on the earlier push having
        // posted nothing.
        assertEquals("系统维护通知", notified());
    }

    @Test
    public void aConsultationEndTheServerRefusesShowsTheFailure() {
        MainScreenTest.openMain("13900013007");
        // recId "0" names no consultation, so the server refuses to end it, and the app has to
        // show that failure as a toast.
        app().sendBroadcast(new Intent("com.getP2PMessage").putExtra("msgType", "END").putExtra("recId", "0")
                .putExtra("hosId", "2001").putExtra("doctorid", "1001").putExtra("accId", "doc1001").putExtra("name", "王建国"));
        assertTrue(waitFor(() -> "结束会话失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aDoctorsMessageWithNoScreenInFrontIsStillNotified() throws Exception {
        MainScreenTest.openMain("13900013002");
        // Robolectric keeps no task list: the process has no task in front.
        String orderNo = (String) DoctorJobsTest.post("submitmdcqus.json", "hosId", "2001", "doctorId", "1001", "diseId", "1",
                "answer", "[{\"qusId\":\"3\",\"content\":\"咳嗽三天\",\"type\":\"1\"}]").get("orderNo");
        deliver(MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, "明天上午来复诊"), orderNo);
        assertEquals("明天上午来复诊", notified());
    }

    @Test
    public void cardsWithAFieldLeftUnsetShowInTheChatAndTheMessagesTab() {
        MainActivity main = MainScreenTest.openMain("13900013003");
        // The chat for order "A1" is open on its first tab, and lv_forum there lists the delivered
        // cards.
        ChatAndDoctorInforActivity chat = SlipsTest.chatFor("A1");
        View list = chat.getTabHost().getCurrentView().findViewById(R.id.lv_forum);

        // The patient has no picture: the questionnaire card carries none.
        GuessAttachment form = new GuessAttachment(1000);
        // The attach type is set as text as well as passed to the constructor, so both carry 1000.
        form.setMessageAttachType("1000");
        form.setPatientName("赵敏");
        form.setAge("30");
        form.setIllName("感冒");
        form.setRecId("1");
        form.setDisId("1");
        form.setSex("0");
        deliver(MessageBuilder.createCustomMessage(CloudSide.account(), SessionTypeEnum.P2P, "", form), "A1");
        // The card must still show its set fields even though no picture was set.
        assertTrue(waitFor(() -> texts(list).containsAll(Arrays.asList("赵敏", "30", "感冒"))));

        // The doctor's advice names no illness.
        MedicaladviceAttachment advice = new MedicaladviceAttachment(1001);
        advice.setMessageAttachType("1001");
        advice.setPatientName("赵敏");
        advice.setAge("30");
        advice.setRecId("1");
        advice.setDisId("1");
        advice.setSex("0");
        advice.setSuggestion("多喝水，注意休息");
        advice.setSuggestionResult("三天后复诊");
        deliver(MessageBuilder.createCustomMessage(CloudSide.account(), SessionTypeEnum.P2P, "", advice), "A1");
        assertTrue(waitFor(() -> texts(list).containsAll(Arrays.asList("多喝水，注意休息", "三天后复诊"))));
        // The same advice must also appear in the messages tab, shown with the "回复内容:" prefix.
        main.findViewById(R.id.tv_tab_message).performClick();
        TabHost host = main.findViewById(android.R.id.tabhost);
        // The tab's own views are searched here, not the chat list, because the messages tab
        // renders the card itself.
        assertTrue(waitFor(() -> texts(host.getCurrentView()).contains("回复内容:多喝水，注意休息")));

        // A missed-call card with fields left unset, such as the patient phone.
        CallFailureAttachment missed = new CallFailureAttachment(1004);
        missed.setMessageAttachType("1004");
        missed.setPatientName("赵敏");
        missed.setRecId("1");
        missed.setDisId("1");
        missed.setSex("0");
        missed.setDoctorName("王建国");
        deliver(MessageBuilder.createCustomMessage(CloudSide.account(), SessionTypeEnum.P2P, "", missed), "A1");
        // The patient phone and call time are never set, and the card must still show its
        // sentence, starting with the doctor's name.
        assertTrue(waitFor(() -> texts(list).stream().anyMatch(t -> t.startsWith("您于刚刚拨打了王建国的电话"))));
    }

    @Test
    public void eachMessageReceiverAndTheNoticeServiceObserveOnce() {
        MainScreenTest.openMain("13900013005");
        // The backup receiver, reached twice: only the latest context hears the next message.
        int[] asked = new int[2];
        for (int i = 0; i < 2; i++) {
            // n is a final copy of i so the anonymous class can capture it.
            int n = i;
            new WYXYReceierBackups().onReceive(new ContextWrapper(app()) {
                public Object getSystemService(String name) {
                    if (Context.VIBRATOR_SERVICE.equals(name)) asked[n]++;
                    return super.getSystemService(name);
                }
            }, new Intent());
        }
        CloudSide.deliver("doc1001", MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, "记得量血压"));
        assertEquals("记得量血压", notified());
        // The first context is never asked and the second is asked once. So the second onReceive
        // replaced the first, and only one observer handled the message.
        assertEquals(0, asked[0]);
        assertEquals(1, asked[1]);

        // The notice service, started twice then destroyed, stops posting.
        ServiceController<NatificationService> service = Robolectric.buildService(NatificationService.class).create().startCommand(0, 1).startCommand(0, 2);
        // Clearing first means notification 0 can only come from the push below.
        notifications().cancelAll();
        // This push carries its fields as a JSON payload with no extras map, unlike the pushes in
        // the first test.
        CloudSide.pushNotification("{\"msg\":\"义诊活动\",\"type\":\"2\",\"webUrl\":\"\"}", null);
        assertEquals("义诊活动", notified());
        // Once destroyed, the service has to stop observing, so the next push posts nothing.
        service.destroy();
        notifications().cancelAll();
        CloudSide.pushNotification("{\"msg\":\"服务已停止\",\"type\":\"2\",\"webUrl\":\"\"}", null);
        assertNull(notified());
    }

    @Test
    public void backFromANoticeTheListShowsEachNoticeOnce() throws Exception {
        MainScreenTest.openMain("13900013006");
        // Ten family members bound: with the welcome notice, eleven notices, two pages.
        for (int i = 0; i < 10; i++) {
            String phone = "1390001310" + i;
            // A code is requested for each phone first, so server.codeFor can return it for the
            // bind call.
            DoctorJobsTest.post("vericode.json", "phone", phone);
            DoctorJobsTest.post("family/bind.json", "phone", phone, "checkCode", server.codeFor(phone));
        }
        ActivityController<MessagesActivity> notices = Robolectric.buildActivity(MessagesActivity.class).setup();
        ListView list = notices.get().findViewById(R.id.listview);
        assertTrue(waitFor(() -> DoctorJobsTest.rows(list) == 10));
        // Scrolled to the end, the second page loads.
        assertTrue(waitFor(() -> {
            // The drag starts 10 above the lower of the list height and the last row's bottom, so
            // it starts on a row even when the rows don't fill the list. It is repeated until the
            // eleventh row arrives or the limit of 50 runs out.
            DoctorJobsTest.drag(list, Math.min(list.getHeight(), list.getChildAt(list.getChildCount() - 1).getBottom()) - 10, 10);
            return DoctorJobsTest.rows(list) == 11;
        }, 50));
        // A notice's detail opened and closed: the list is shown again.
        notices.pause().resume();
        assertTrue(waitFor(() -> DoctorJobsTest.rows(list) == 10));
    }
}
