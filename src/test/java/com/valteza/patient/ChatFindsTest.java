/*
 * Robolectric tests that push the consultation chat and its picture screens through edge cases: a
 * failed pull for older messages, a voice replayed after the list rebinds, the album's edit button
 * with nothing picked, the extra-entry senders, a second chat screen, camera results and the zoom
 * pager. The chat tests first log a patient in through MainScreenTest.openMain, then open the chat
 * for an order and feed it messages through CloudSide for the session doc1001. Every check polls
 * views with the harness's waitFor and texts rather than assuming the work has finished. The
 * picture tests build their activities directly and hand camera results to them through the shadow
 * activity.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Activity.OneToOneChat.AddMoreConvert;
import com.valteza.patient.Activity.OneToOneChat.EditImage.AddImageActivity;
import com.valteza.patient.Activity.OneToOneChat.EditImage.EditImageActivity;
import com.valteza.patient.Activity.OneToOneChat.EditImage.TestActivity;
import com.valteza.patient.Activity.OneToOneChat.EditImage.ZoomImageActivity;
import com.valteza.patient.Activity.OneToOneChat.OneToOneChatActivity_backups;
import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AppointmentPhoneConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.MediccaladiviceConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.RtsConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.TimelyConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.Activity.OneToOneChat.rec.RecordPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Finds on the chat screen, its album, camera and image screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatFindsTest extends AppHarness {

    /** The consultation chat (its chat tab) with doctor 王建国 for this order. */
    private static Activity openChat(String orderNo) {
        // SlipsTest.chatFor gives a screen hosting embedded activities, and the chat is the one
        // registered under the id tab_1; LocalActivityManager.getActivity returns null when no
        // activity has that id.
        return SlipsTest.chatFor(orderNo).getLocalActivityManager().getActivity("tab_1");
    }

    /**
     * Counts exact matches, so a text shown twice gives 2 and an absent one gives 0; the tests use
     * it to prove no row was duplicated.
     */
    private static long count(List<String> texts, String text) {
        return texts.stream().filter(text::equals).count();
    }

    @Test
    public void aFailedPullForOlderMessagesAddsNoCopiesOfThoseShown() throws Exception {
        // The order is made from scratch: a questionnaire is submitted, the product is bought for
        // its record, and the payment is reported, so the chat opens on a real order whose
        // greeting can be counted.
        MainScreenTest.openMain("13900015001");
        Map<String, Object> made = DoctorJobsTest.post("submitmdcqus.json", "hosId", "2001", "doctorId", "1001", "diseId", "1",
                "answer", "[{\"qusId\":\"3\",\"content\":\"咳嗽三天\",\"type\":\"1\"}]");
        // The recId returned by the questionnaire post ties the purchase to it, and the payId in
        // this response is the one paysuccess.json is told was paid.
        String payId = (String) DoctorJobsTest.post("prdbuy.json", "prdId", "1", "ptype", "1", "type", "1", "recId", (String) made.get("recId"),
                "hosId", "2001").get("payId");
        DoctorJobsTest.post("paysuccess.json", "type", "2", "payId", payId);
        Activity chat = openChat((String) made.get("orderNo"));
        String greeting = "您好，我是王建国医生，已收到您的问诊，请稍候。";
        assertTrue(waitFor(() -> texts(chat).contains(greeting)));

        // The network is gone when the patient pulls down for older messages.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Port 0 lets the system pick a free port, and the try block closes the socket before
            // the port is used, so connections to PROXY_PORT are refused and later requests fail.
            GlobalParams.PROXY_PORT = closed.getLocalPort();
        }
        ListView list = chat.findViewById(R.id.lv_forum);
        // Touch down at y 0, then move and lift at y 600: a 600-pixel downward drag on the list,
        // which is the pull that asks for older messages.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        assertTrue(waitFor(() -> "网络连接失败，请稍后再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The condition never holds, so this call always spends its whole limit of 10 and lets any
        // late response or redraw land before the count.
        waitFor(() -> false, 10);
        // Exactly one greeting: the failed pull must not append copies of the messages already on
        // screen.
        assertEquals(1, count(texts(chat), greeting));
    }

    /**
     * Tags the message with order A1, the order these chats are opened for, before handing it to
     * the doc1001 session.
     */
    private static void deliver(IMMessage message) {
        message.setRemoteExtension(Collections.<String, Object>singletonMap("orderNo", "A1"));
        CloudSide.deliver("doc1001", message);
    }

    /** The voice rows' play buttons shown in the chat, in order. */
    private static List<ImageView> voices(ListView list) {
        // A ListView has children only for the rows it has laid out, so this sees the visible rows
        // from top to bottom; rows whose tv_content is not an ImageView, such as text rows, are
        // skipped.
        List<ImageView> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View play = list.getChildAt(i).findViewById(R.id.tv_content);
            if (play instanceof ImageView) out.add((ImageView) play);
        }
        return out;
    }

    @Test
    public void aPlayingVoiceStopsOnItsSecondTapAfterTheListRebinds() {
        // Every media source reports a length of 60000 ms and no preparation delay, so a voice
        // that starts keeps playing for the rest of the test unless something stops it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainScreenTest.openMain("13900015005");
        ListView list = openChat("A1").findViewById(R.id.lv_forum);
        deliver(MessageBuilder.createAudioMessage(CloudSide.account(), SessionTypeEnum.P2P, new File("/voice/1.aac"), 3000));
        deliver(MessageBuilder.createAudioMessage(CloudSide.account(), SessionTypeEnum.P2P, new File("/voice/2.aac"), 5000));
        assertTrue(waitFor(() -> voices(list).size() == 2));
        // Index 1 is the second voice, the 5000 ms one delivered last.
        voices(list).get(1).performClick();
        assertTrue(waitFor(RecordPlayer::isPlay));

        // A reply comes in while the second voice plays: the list binds its rows again, the first voice last.
        deliver(MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, "听到了吗"));
        // The incoming reply makes the list bind its rows again before the second tap below.
        assertTrue(waitFor(() -> texts(list).contains("听到了吗")));
        // The same second voice is tapped again after the rebind; it must still be recognised as
        // the one playing, so playback stops and its button loses the playing animation.
        voices(list).get(1).performClick();
        assertFalse(RecordPlayer.isPlay());
        assertFalse(voices(list).get(1).getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void editWithNoPictureLeftPickedOpensNothing() throws Exception {
        // Steps: pick and unpick the only photo, then press edit; pick it again, press cancel,
        // which is expected to drop the pick, and press edit once more. Neither press may open a
        // screen.
        MainScreenTest.openMain("13900015004");
        Activity album = SlipsTest.openAlbum(openChat("A1"), new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_0003.jpg").getPath());
        GridView grid = album.findViewById(R.id.gird_photo_list);
        View tick = grid.getChildAt(0).findViewById(R.id.id_item_select);
        tick.performClick();
        tick.performClick(); // unpicked again
        album.findViewById(R.id.tx_edit).performClick();
        tick.performClick();
        album.findViewById(R.id.cancel).performClick();
        album.findViewById(R.id.tx_edit).performClick();
        // getNextStartedActivity returns null when no started activity is waiting to be taken, so
        // an edit screen opened by either press would fail this.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theMoreEntriesSendToTheChatPeerTheyAreGiven() {
        MainScreenTest.openMain("13900015002");
        Activity chat = openChat("A1");
        // Each entry is built on the open chat, which also serves as its OneToOneChatView, and is
        // asked to convert with two null arguments, the peer doc1001 and a fresh
        // ReceiveChatMessageProcess.
        AddMoreConvert[] entries = {new RtsConvert(chat, (OneToOneChatView) chat), new MediccaladiviceConvert(chat, (OneToOneChatView) chat),
                new AppointmentPhoneConvert(chat, (OneToOneChatView) chat), new TimelyConvert(chat, (OneToOneChatView) chat)};
        for (AddMoreConvert entry : entries) {
            entry.convert(null, null, "doc1001", new ReceiveChatMessageProcess());
        }
        List<IMMessage> sent = new ArrayList<>();
        // Reads back up to 10 messages of the doc1001 session, anchored on an empty message with
        // time 0; the callback collects whatever list comes back.
        NIMClient.getService(MsgService.class).pullMessageHistory(MessageBuilder.createEmptyMessage("doc1001", SessionTypeEnum.P2P, 0), 10, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    public void onResult(int code, List<IMMessage> list, Throwable e) {
                        sent.addAll(list);
                    }
                });
        // Four custom messages, one per entry, show that every entry sent to the peer it was
        // given.
        assertTrue(waitFor(() -> sent.stream().filter(m -> m.getMsgType() == MsgTypeEnum.custom).count() == 4));
    }

    @Test
    public void theOtherChatScreenOpensAndShowsTheDoctorsReply() {
        MainScreenTest.openMain("13900015003");
        // setup runs create, start and resume with extras naming the session, its display name and
        // the order.
        ActivityController<OneToOneChatActivity_backups> screen = Robolectric.buildActivity(OneToOneChatActivity_backups.class,
                new Intent().putExtra("sessionId", "doc1001").putExtra("sessionName", "王建国").putExtra("orderNo", "A1")).setup();
        IMMessage reply = MessageBuilder.createTextMessage(CloudSide.account(), SessionTypeEnum.P2P, "请描述一下症状");
        reply.setRemoteExtension(Collections.<String, Object>singletonMap("orderNo", "A1"));
        CloudSide.deliver("doc1001", reply);
        assertTrue(waitFor(() -> texts(screen.get()).contains("请描述一下症状")));
        // Takes the screen on to destroyed so it does not stay live once the test is over.
        screen.pause().stop().destroy();
    }

    @Test
    public void aPhotoTakenWhileThePickerWasDestroyedComesBackWithItsPath() {
        // The button starts a camera intent whose EXTRA_OUTPUT names the file the photo should
        // land in; that path is kept to compare with the result.
        ActivityController<AddImageActivity> picker = Robolectric.buildActivity(AddImageActivity.class).setup();
        picker.get().findViewById(R.id.but_addcamera).performClick();
        Intent camera = shadowOf(app()).getNextStartedActivity();
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // recreate destroys the picker and builds a new instance, so the result reaches an
        // activity that never started the camera itself but must still return the path.
        picker.recreate();
        shadowOf(picker.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent result = shadowOf(picker.get()).getResultIntent();
        assertEquals(photo, result.getStringArrayExtra("images")[0]);
    }

    @Test
    public void aPhotoTheCameraWroteJoinsTheGrid() throws Exception {
        // The camera's output file is written as a real JPEG before the result arrives, so the
        // screen has a file to load; the grid is then expected to hold two entries.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(R.id.but_addcamera).performClick();
        Intent camera = shadowOf(app()).getNextStartedActivity();
        SlipsTest.writeJpeg(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, ((GridView) screen.findViewById(R.id.gv_new_message)).getAdapter().getCount());
    }

    @Test
    public void cropWithoutAPictureLeavesTheEditorOpen() {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        // No picture was handed in, so pressing crop must neither start an activity nor close the
        // editor.
        editor.findViewById(R.id.rl_edit).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void pagesSwipedFarAwayLeaveThePagerAndTheirPictureStaysDrawable() throws Exception {
        // Mounted storage lets the picture be written and read under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String picture = new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_0002.jpg").getPath();
        SlipsTest.writeJpeg(picture);
        // The picture on pages 1 and 5; the other pages show the placeholder of a missing file.
        String[] urls = {"/none/0.jpg", picture, "/none/2.jpg", "/none/3.jpg", "/none/4.jpg", picture};
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, new Intent().putExtra("urls", urls)).setup().get();
        ViewPager pager = zoom.findViewById(R.id.viewPager);
        // The pager starts on page 0, and of the pages it has built only page 1 has a file that
        // loads, so exactly one bitmap shows.
        assertTrue(waitFor(() -> pictures(pager).size() == 1));

        // Passing false jumps straight to page 5 without scrolling through the pages between.
        pager.setCurrentItem(5, false);
        waitFor(() -> false, 5);
        // Page 1 has been removed from the pager while page 5, which loads the same file, is
        // shown.
        assertEquals(4, pager.getChildCount()); // pages 2 to 5
        assertEquals(1, pictures(pager).size());
        // The one bitmap left belongs to page 5, and it must still be usable after page 1, built
        // from the same path, left the pager.
        assertFalse(pictures(pager).get(0).isRecycled());
    }

    /**
     * Only BitmapDrawable images count, so pages showing the missing-file placeholder add nothing,
     * and a page with no drawable gives null and is skipped too.
     */
    private static List<Bitmap> pictures(ViewPager pager) {
        List<Bitmap> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object d = ((ImageView) pager.getChildAt(i).findViewById(R.id.imageView)).getDrawable();
            if (d instanceof BitmapDrawable) out.add(((BitmapDrawable) d).getBitmap());
        }
        return out;
    }
}
