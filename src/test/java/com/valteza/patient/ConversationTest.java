/*
 * Drives consultation chats end to end through the real screens. A helper buys and pays for a text
 * consultation over the backend, and the main screen is registered as the top task so the IM
 * receiver can see it when a reply arrives. Rows are found by their text inside list views under a
 * tab. Doctor replies are injected through CloudSide.deliver, tagged with an order number, and the
 * tests then watch unread counts on rows and on the main badge. The harness's controller always
 * follows the newest screen, so a test saves the main one before opening chats and destroys each
 * chat before opening the next.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.Activity.mvp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Consultation conversations: their history, unread counts and badge, continuing one, the doctor's tags, messages. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends AppHarness {

    /** A paid text consultation with the doctor; returns its order number. */
    private static String consultation(String hosId, String doctorId) throws Exception {
        // Three backend steps in this order: the questionnaire returns recId and orderNo, buying
        // against that recId returns a payId, and reporting that payId as paid completes the
        // consultation. Only orderNo comes back, for tagging replies.
        Map<String, Object> made = DoctorJobsTest.post("submitmdcqus.json", "hosId", hosId, "doctorId", doctorId, "diseId", "1",
                "answer", "[{\"qusId\":\"3\",\"content\":\"咳嗽三天\",\"type\":\"1\"}]");
        String payId = (String) DoctorJobsTest.post("prdbuy.json", "prdId", "1", "ptype", "1", "type", "1", "recId", (String) made.get("recId"),
                "hosId", hosId).get("payId");
        DoctorJobsTest.post("paysuccess.json", "type", "2", "payId", payId);
        return (String) made.get("orderNo");
    }

    /** The main screen, in front: the app's IM receiver asks which screen is on top when a reply comes in. */
    private static MainActivity openMain(String phone) {
        MainActivity main = MainScreenTest.openMain(phone);
        // A fake running task with MainActivity as its top activity, installed on the shadow
        // ActivityManager so a top-screen query names the main screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MainActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // reply() addresses messages to CloudSide.account(), so no test may go on before that
        // account exists.
        assertTrue(waitFor(() -> CloudSide.account() != null));
        return main;
    }

    /**
     * Tabs are switched by clicking their label view; the TabHost's current view is then the
     * content that holds the tab's lists.
     */
    private static View tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        return ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView();
    }

    /** The row of a list under root showing this text, once it shows. */
    private static View row(View root, String text) {
        // The one-element array lets the polled lambda keep the match it found. The failure
        // message lists every text under root, so a missing row shows what was there instead.
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(root, text)) != null);
        assertNotNull(text + " not in " + texts(root), found[0]);
        return found[0];
    }

    /**
     * Depth-first search in child order, first hit wins. A direct child of a ListView is returned
     * whole when any text inside it equals text, so callers get the clickable row and not a
     * TextView. Text outside any ListView never matches. Null comes back when nothing matches or
     * view is not a group.
     */
    private static View find(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View r = view instanceof ListView && texts(child).contains(text) ? child : find(child, text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Prefix match, because the greeting is recognised only by its opening words.
     */
    private static boolean has(View view, String start) {
        return texts(view).stream().anyMatch(t -> t.startsWith(start));
    }

    /** The consultation chat that opens, once its history (the doctor's greeting first) has loaded. */
    private static View chat() {
        // next() returns the activity the last click started. The current tab's view is the chat,
        // and the greeting is awaited so callers never send into, or count against, a history
        // still loading.
        ChatAndDoctorInforActivity screen = (ChatAndDoctorInforActivity) next();
        View chat = screen.getTabHost().getCurrentView();
        assertTrue(waitFor(() -> has(chat, "您好，我是")));
        return chat;
    }

    private static ChatIntentBean bean() {
        // Reads the ChatIntentBean the newest screen was started with, so this must run while the
        // chat is still that screen.
        return (ChatIntentBean) controller.get().getIntent().getSerializableExtra("ChanBean");
    }

    private static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.ev_content)).setText(text);
        // Waiting until the typed text shows among the chat's texts confirms the send went
        // through, not just that the box was filled.
        chat.findViewById(R.id.but_send).performClick();
        assertTrue(waitFor(() -> texts(chat).contains(text)));
    }

    private static void reply(String doctor, String orderNo, String text) {
        // A P2P text to the patient's own IM account, sent as the given doctor. The orderNo in the
        // remote extension ties it to one consultation, and the first test checks that the other
        // doctor's row stays without a count.
        IMMessage reply = MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, text);
        reply.setRemoteExtension(Collections.<String, Object>singletonMap("orderNo", orderNo));
        CloudSide.deliver(doctor, reply);
    }

    /**
     * Returns the unread number on a row, or "" when the dot is hidden, so callers compare against
     * "" for nothing unread.
     */
    private static String count(View row) {
        TextView dot = row.findViewById(R.id.img_message_dot);
        return dot.getVisibility() == View.VISIBLE ? dot.getText().toString() : "";
    }

    /**
     * Each chat is opened, written to and destroyed, so both consultations have conversations with
     * nothing unread before any reply arrives.
     */
    @Test
    @Config(qualifiers = "h1000dp") // the whole chat fits on the screen
    public void aReopenedConsultationShowsTheWholeChatAndOnlyItsUnreadRepliesAreCounted() throws Exception {
        MainActivity main = openMain("13900006001");
        ActivityController<? extends Activity> mainScreen = controller;
        String orderNo = consultation("2001", "1001");
        consultation("2002", "1002");
        View orders = tab(main, R.id.tv_tab_order);
        // 李秀英's consultation gets a conversation with nothing unread.
        row(orders, "李秀英").performClick();
        send(chat(), "孩子有点发烧");
        // The chat goes through its full lifecycle before the replies, so they arrive while no
        // chat screen is alive.
        controller.pause().stop().destroy();
        row(orders, "王建国").performClick();
        View chat = chat();
        send(chat, "我咳嗽三天了");
        send(chat, "晚上咳得更厉害");
        controller.pause().stop().destroy();

        // Two replies on the first order. That row must show 2 with the last reply as its preview,
        // and the other doctor's row must show no count.
        reply("doc1001", orderNo, "有没有发热？");
        reply("doc1001", orderNo, "先多喝温水观察");
        assertTrue(waitFor(() -> "2".equals(count(row(orders, "王建国"))) && texts(row(orders, "王建国")).contains("先多喝温水观察")));
        assertEquals("", count(row(orders, "李秀英")));
        // The badge is read only after the main screen is paused and resumed, which is when the
        // test expects it to recompute the total of 2.
        mainScreen.pause().resume();
        TextView badge = main.findViewById(R.id.tv_unread);
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString())));

        // Reading the chat loads the replies: the badge and the row's count clear.
        row(orders, "王建国").performClick();
        View again = chat();
        // The whole history from both sides must be present: the two sent lines and the two
        // replies.
        assertTrue(waitFor(() -> texts(again).containsAll(Arrays.asList("我咳嗽三天了", "晚上咳得更厉害", "有没有发热？", "先多喝温水观察"))));
        controller.pause().stop().destroy();
        // After the chat is closed and the main screen resumed again, both the badge and that
        // row's count must be cleared.
        mainScreen.pause().resume();
        assertTrue(waitFor(() -> badge.getVisibility() == View.GONE));
        assertTrue(waitFor(() -> "".equals(count(row(orders, "王建国")))));
    }

    /** The doctor's profile, from the doctor list tab. */
    private static Activity openDoctor(MainActivity main, String name) {
        // Waits for the hospital name as the sign that the profile's data has loaded.
        row(tab(main, R.id.tv_tab_doctor), name).performClick();
        Activity detail = next();
        assertTrue(waitFor(() -> texts(detail).contains("北京协和医院")));
        return detail;
    }

    @Test
    public void textConsultingADoctorWithAnOpenConsultationContinuesIt() throws Exception {
        MainActivity main = openMain("13900006002");
        String orderNo = consultation("2001", "1001");
        // The row text keeps the list's spacing between name and department. With the paid
        // consultation still open, the text-consult entry must lead into that same chat, with the
        // same orderNo and the input panel visible.
        openDoctor(main, "王建国     全科医学科").findViewById(R.id.lin_imgortext).performClick();
        View chat = chat();
        assertEquals(orderNo, bean().getOrderNo());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.sendContentPanel).getVisibility());
    }

    @Test
    public void twoEvaluationTagsShowAsTwoChipsOnTheDoctorsProfile() throws Exception {
        MainActivity main = openMain("13900006003");
        // An evaluation with two tag ids for hosId 2001; that doctor's profile must then show
        // exactly two chips, in this order.
        DoctorJobsTest.post("submitimpress.json", "hosId", "2001", "point", "5", "tags", "501,502");
        Activity detail = openDoctor(main, "王建国     全科医学科");
        assertTrue(waitFor(() -> detail.findViewById(R.id.tag_cloud_view) != null));
        assertEquals(Arrays.asList("非常专业", "态度很好"), texts(detail.findViewById(R.id.tag_cloud_view)));
    }

    @Test
    public void aDoctorsConversationInMessagesOpensItsConsultationWithItsHistory() throws Exception {
        MainActivity main = openMain("13900006004");
        String orderNo = consultation("2001", "1001");
        // The reply arrives before the message tab opens. Its row must lead to the chat of that
        // order, with the reply in the history.
        reply("doc1001", orderNo, "请按时服药");
        row(tab(main, R.id.tv_tab_message), "王建国").performClick();
        View chat = chat();
        assertEquals(orderNo, bean().getOrderNo());
        assertTrue(waitFor(() -> texts(chat).contains("请按时服药")));
    }

    @Test
    public void theServicePackageAnnouncementOffersItsDetails() {
        MainActivity main = openMain("13900006005");
        // The announcement row is found by its body text; its detail link must open
        // ServiceDetailActivity and load the package name.
        View message = row(tab(main, R.id.tv_tab_message), "三个月慢病随访，用药指导，签约医生全程陪伴。");
        assertTrue(texts(message).contains("查看详情"));
        message.findViewById(R.id.tv_look_detail).performClick();
        Activity page = next();
        assertTrue(page instanceof ServiceDetailActivity);
        assertTrue(waitFor(() -> texts(page).contains("慢病管理套餐")));
    }
}
