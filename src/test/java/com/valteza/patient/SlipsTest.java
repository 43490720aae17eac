/*
 * Regression tests, each replaying one path through a screen: chat cards and album pictures in the
 * consultation chat, family members, the main tabs and the crash handler. The chat helpers build
 * the chat screen directly from a prepared intent and make it look like the top task. The album
 * helper backs the picture list with a test content provider whose rows come from a static array.
 * The crash tests swap in a Process shadow that throws after recording the kill. The handler's run
 * then stops where a device process would die, and the test catches it.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Activity.splash.LaunchActivity;
import com.valteza.patient.WYY.CustomAttachParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Slips seen in use: chat cards and pictures, family members, the main screen's tabs, the crash upload. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest extends AppHarness {

    /** The consultation chat with doctor 王建国 (order A1), its chat tab showing. */
    private static ChatAndDoctorInforActivity openChat(String phone) {
        // The main screen is opened with this phone first, so the chat opens for that user.
        MainScreenTest.openMain(phone);
        return chatFor("A1");
    }

    /** The consultation chat with doctor 王建国 for this order, as the screen in front. */
    static ChatAndDoctorInforActivity chatFor(String orderNo) {
        // A single fake running task with the chat screen on top makes any ActivityManager lookup
        // of the front screen answer with the chat.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), ChatAndDoctorInforActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ChatIntentBean chat = new ChatIntentBean();
        chat.setSessionId("doc1001");
        chat.setSessionName("王建国");
        chat.setDoctorId("1001");
        chat.setHospitalId("2001");
        chat.setOrderNo(orderNo);
        chat.setMessageStatus("0");
        chat.setMessagetype("1");
        // The bean goes in under the key "ChanBean". setup() takes the screen through create,
        // start and resume, so its tabs exist when it returns.
        return Robolectric.buildActivity(ChatAndDoctorInforActivity.class, new Intent().putExtra("ChanBean", chat)).setup().get();
    }

    /** The album opened from the chat tab's more panel, showing the one picture on the device. */
    static Activity openAlbum(Activity chat, String picture) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        writeJpeg(picture);
        // The static paths must be set before the provider is registered, because its query reads
        // them on every call.
        Pictures.paths = new String[] {picture};
        // Registering under the authority "media" puts this provider where the album's media-store
        // queries go.
        Robolectric.setupContentProvider(Pictures.class, "media");
        chat.findViewById(R.id.but_more).performClick();
        GridView more = chat.findViewById(R.id.gv_image);
        // The more panel fills asynchronously, so the test waits for the album cell to appear
        // before the loop searches the children.
        assertTrue(waitFor(() -> texts(more).contains("相册")));
        for (int i = 0; i < more.getChildCount(); i++) {
            if (texts(more.getChildAt(i)).contains("相册")) more.getChildAt(i).performClick();
        }
        Activity album = next();
        GridView grid = album.findViewById(R.id.gird_photo_list);
        // One child in the album grid matches the single path the provider returns.
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        return album;
    }

    private static View rowWith(ListView list, String text) {
        // A one-element array lets the lambda pass its find back. When several rows match, the
        // last one scanned wins, and on timeout the result is null.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own starting intent is passed back as the request. Robolectric
        // matches it to the caller's startActivityForResult call to recover the request code.
        assertTrue(waitFor(finished::isFinishing));
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void writeJpeg(String path) throws Exception {
        // mkdirs creates the parent folders, which may not exist yet on fresh external storage.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A small 60 by 40 JPEG is enough for the album and editor to decode.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The device's media store as the album reads it: the pictures' paths. */
    public static class Pictures extends ContentProvider {
        /**
         * Shared by every provider instance. It starts empty, so a query made before a test sets
         * it returns no rows.
         */
        static String[] paths = {};

        public boolean onCreate() { return true; }

        /**
         * Selection, arguments and order are ignored. Every query returns one DATA column with one
         * row per path, in array order.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[] {path});
            return cursor;
        }

        public String getType(Uri uri) { return "image/jpeg"; }

        /**
         * Insert, delete and update change nothing, because the album only reads.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Robolectric's Process notes a kill and returns, and the crash handler's System.exit after it would end the
     * test JVM: here, as on a device, the killing thread goes no further.
     */
    @Implements(Process.class)
    public static class ProcessEnds extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // Robolectric's own killProcess runs first, so ShadowProcess.wasKilled still reports
            // the kill to the assertions.
            ShadowProcess.killProcess(pid);
            // Throwing here ends the handler on the calling thread before it can reach
            // System.exit.
            throw new Ended();
        }
    }

    /**
     * It extends Error rather than Exception, so catch (Exception) blocks on the way do not absorb
     * it.
     */
    static class Ended extends Error { }

    // ---- the consultation chat

    @Test
    public void theAppointmentPhoneCardCallsThePatientsPhone() {
        TabHost host = openChat("13900007021").getTabHost();
        // The doctor's side sends the card as the flat JSON the app's parser reads.
        MsgAttachment card = new CustomAttachParser().parse("{\"messageAttachType\":\"1002\",\"patientName\":\"赵敏\",\"age\":\"30\","
                + "\"illName\":\"感冒\",\"patientHeadPic\":\"\",\"recId\":\"1\",\"disId\":\"1\",\"suggestion\":\"\",\"suggestionResult\":\"\","
                + "\"patientPhone\":\"13900007022\",\"sex\":\"0\",\"DoctorName\":\"王建国\"}");
        // The message is built with the logged-in account as session and delivered as coming from
        // doc1001. Its orderNo extension ties it to order A1, the one chatFor opened.
        IMMessage message = MessageBuilder.createCustomMessage(CloudSide.account(), SessionTypeEnum.P2P, "", card);
        message.setRemoteExtension(Collections.<String, Object>singletonMap("orderNo", "A1"));
        CloudSide.deliver("doc1001", message);
        View row = rowWith(host.getCurrentView().findViewById(R.id.lv_forum), "患者赵敏向医生提交了预约电话服务申请");
        row.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> "正在拨打，请稍后".equals(ShadowToast.getTextOfLatestToast())));
        // The call log's last entry is read because earlier calls may come before it. Its callee
        // must be the card's patientPhone.
        List<Map<String, String>> calls = server.logs("call");
        assertEquals("13900007022", calls.get(calls.size() - 1).get("callee"));
    }

    @Test
    public void anEditedAlbumPictureIsTheOneSent() throws Exception {
        // The chat lives in the embedded activity "tab_1", so clicks and results go to that
        // activity and not to the outer tab host.
        Activity chat = openChat("13900007031").getLocalActivityManager().getActivity("tab_1");
        Activity album = openAlbum(chat, new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_0001.jpg").getPath());
        GridView grid = album.findViewById(R.id.gird_photo_list);
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        album.findViewById(R.id.tx_edit).performClick();

        // Cropped: the crop screen writes where the editor asked.
        Activity edit = next();
        edit.findViewById(R.id.rl_edit).performClick();
        Intent crop = shadowOf(app()).getNextStartedActivity();
        // The crop intent carries its target under the "output" extra. Writing a JPEG there stands
        // in for the crop screen's work.
        String cropped = ((Uri) crop.getParcelableExtra("output")).getPath();
        writeJpeg(cropped);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        edit.findViewById(R.id.rl_confirm).performClick();
        // Results travel back one level at a time: editor to album, then album to chat.
        returnResult(album, edit);
        album.findViewById(R.id.btn_confrim).performClick();
        returnResult(chat, album);

        IMMessage[] sent = new IMMessage[1];
        // One message is pulled from the doc1001 session's history: the picture just sent.
        NIMClient.getService(MsgService.class).pullMessageHistory(MessageBuilder.createEmptyMessage("doc1001", SessionTypeEnum.P2P, 0), 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    public void onResult(int code, List<IMMessage> list, Throwable e) {
                        sent[0] = list.get(0);
                    }
                });
        assertTrue(waitFor(() -> sent[0] != null));
        // The attachment URL must be the file URI of the cropped file, which proves the edited
        // picture was sent and not the original in DCIM.
        assertEquals(Uri.fromFile(new File(cropped)).toString(), ((FileAttachment) sent[0].getAttachment()).getUrl());
    }

    // ---- family members

    @Test
    public void aMemberBoundButNeverSavedOpensInTheListAndTheEditScreen() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        next(); // the login screen, once the start has synced the family relations
        MainActivity main = MainScreenTest.openMain("13900007061");
        main.findViewById(R.id.tv_family).performClick();
        Activity family = next();
        // Captured before later screens open, so the pause and resume below reach the family
        // screen.
        ActivityController<? extends Activity> familyScreen = controller;
        family.findViewById(R.id.lay_add_card).performClick();
        Activity add = next();
        add.findViewById(R.id.rel_phone).performClick();
        Activity bind = next();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900007062");
        bind.findViewById(R.id.btn_verification).performClick();
        waitFor(() -> server.codeFor("13900007062") != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.codeFor("13900007062"));
        bind.findViewById(R.id.btn_confirm).performClick();
        returnResult(add, bind);
        // Back without saving: the member has no relation.
        add.findViewById(R.id.btn_back).performClick();
        // Pausing and resuming makes the family screen reload its list, which must now hold the
        // member who was bound but never saved.
        familyScreen.pause().resume();

        View row = rowWith(family.findViewById(R.id.lv_bank), "用户7062");
        row.findViewById(R.id.tv_compile).performClick();
        Activity edit = next();
        assertTrue(waitFor(() -> texts(edit).contains("13900007062")));
        // With no relation saved, the edit screen shows the placeholder instead of a relation.
        assertEquals("请选择", ((TextView) edit.findViewById(R.id.tv_relation)).getText().toString());
    }

    // ---- the main screen's tabs

    @Test
    public void noTabShowsABackButtonThatWouldCloseIt() {
        MainActivity main = MainScreenTest.openMain("13900007081");
        TabHost host = main.findViewById(android.R.id.tabhost);
        for (int tab : new int[] {R.id.tv_tab_consult, R.id.tv_tab_order, R.id.tv_tab_doctor, R.id.tv_tab_message, R.id.tv_tab_user}) {
            main.findViewById(tab).performClick();
            // After each click the tab's content is read through the host's current view. A null
            // back button means that tab has none that could close it.
            assertNull(host.getCurrentView().findViewById(R.id.btn_back));
        }
    }

    // ---- the crash upload

    /** The crash toasts, reaches the backend as apperrmsg.json with its message, and the process ends. */
    private static void assertUploadedAndEnded(String message) {
        assertTrue(waitFor(() -> "很抱歉,出现异常,即将退出.".equals(ShadowToast.getTextOfLatestToast())));
        // startsWith is used because the uploaded text may carry more after the message.
        assertTrue(waitFor(() -> server.logs("error").stream().anyMatch(e -> e.get("err").startsWith(message))));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    @Config(shadows = ProcessEnds.class)
    public void aMainThreadCrashOnAFreshStartIsUploadedAndEndsTheProcess() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy(); // a fresh start: no screen has set up the image loader yet
        }
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(next() instanceof loginActivity);
        try {
            // What the runtime does with an exception the login screen lets through.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("登录页崩溃"));
            // Reached only if the handler returns without killing the process.
            fail("the process goes on");
        } catch (Ended expected) {
            assertUploadedAndEnded("登录页崩溃");
        }
    }

    @Test
    @Config(shadows = ProcessEnds.class)
    public void aWorkerThreadCrashIsUploadedAndEndsTheProcess() throws Exception {
        MainScreenTest.openMain("13900007091");
        // The thread has no handler of its own, so its exception goes to the default
        // uncaught-exception handler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("后台线程崩溃");
        });
        worker.start();
        // The join is capped at ten seconds. Ended, thrown on the worker, ends only that thread,
        // so the test thread goes on to the checks.
        worker.join(10000);
        assertUploadedAndEnded("后台线程崩溃");
    }
}
