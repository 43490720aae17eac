/*
 * A Robolectric test of the consultation screen that puts the chat and the doctor's information in
 * tabs: the patient's text is sent from the current tab and the doctor's reply must appear there.
 * A logged-in patient comes from MainScreenTest.openMain. The activity manager is made to report
 * this screen as the top task, and the screen is started with a ChatIntentBean under the extra
 * ChanBean. The reply is handed in through CloudSide with the same order number, and each check
 * polls the current tab's texts.
 */
package com.valteza.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A consultation's chat: the patient's text goes out, the doctor's reply comes into the open chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppHarness {

    @Test
    public void textsGoOutAndTheDoctorsReplyShowsInTheOpenChat() {
        MainScreenTest.openMain("13800000050");
        // The shadow ActivityManager reports one running task whose top activity is the chat
        // screen, for any code that checks which screen is in front when a message arrives.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app(), ChatAndDoctorInforActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The bean names session doc1001 and order A1; the reply below carries the same order in
        // its remote extension.
        ChatIntentBean chat = new ChatIntentBean();
        chat.setSessionId("doc1001");
        chat.setSessionName("王建国");
        chat.setDoctorId("1001");
        chat.setHospitalId("2001");
        chat.setOrderNo("A1");
        chat.setRecId("1");
        chat.setSign("1");
        chat.setMessageStatus("0");
        chat.setMessagetype("1");
        ChatAndDoctorInforActivity screen = Robolectric.buildActivity(ChatAndDoctorInforActivity.class,
                new Intent().putExtra("ChanBean", chat)).setup().get();
        TabHost host = screen.getTabHost();
        // The condition never holds, so this always runs its whole limit of 25 and lets the tabs
        // finish loading before anything is typed.
        waitFor(() -> false, 25);

        ((EditText) host.getCurrentView().findViewById(R.id.ev_content)).setText("医生您好");
        // getCurrentView is the selected tab's content, so the text and the send button come from
        // the same tab.
        host.getCurrentView().findViewById(R.id.but_send).performClick();
        // The sent text must appear among that tab's own rows.
        assertTrue(waitFor(() -> texts(host.getCurrentView()).contains("医生您好")));

        IMMessage reply = MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, "请描述一下症状");
        reply.setRemoteExtension(Collections.<String, Object>singletonMap("orderNo", "A1"));
        CloudSide.deliver("doc1001", reply);
        assertTrue(waitFor(() -> texts(host.getCurrentView()).contains("请描述一下症状")));
    }
}
