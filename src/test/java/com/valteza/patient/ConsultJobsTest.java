/*
 * Robolectric tests of the family-doctor flows: signing a doctor with payment, the signed doctor's
 * card on the home tab, a paid image-and-text consultation, a call-back request, and buying a
 * service package from a push. Each test starts from openMain, which keeps the main screen's
 * controller in the static mainScreen so that later steps can pause and resume it as if returning
 * from another screen. The helpers chain from the doctor list to the detail screen, the agreement
 * or questionnaire, and finally a payment panel. Payment outcomes come from
 * PayTask.setNextResultStatus: a payment fails when no status was set and succeeds with 9000.
 * Results are read from toasts, screen texts and the test server's stored user.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.alipay.sdk.app.PayTask;
import com.netease.nimlib.sdk.CloudSide;
import com.valteza.patient.Activity.Consult.CmpDialog;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.Inquiry.InquiryActivity;
import com.valteza.patient.Activity.Inquiry.UserinfoDialog;
import com.valteza.patient.Activity.MakeCall.MakeCallOkActivity;
import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Activity.splash.LaunchActivity;
import com.valteza.patient.Dialog.DiseaseListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The family doctor: signing with payment, the home card, consulting, call-back, service packages. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest extends AppHarness {

    /**
     * Static, so each openMain call overwrites it; it belongs to the test that last opened the
     * main screen.
     */
    private static ActivityController<? extends Activity> mainScreen;

    /** Starts the app (the launch syncs the disease list), logs in and agrees: the main screen. */
    static MainActivity openMain(String phone) {
        // The launch screen runs before login, so its startup work is done by the time the main
        // screen opens.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        next();
        MainActivity main = MainScreenTest.openMain(phone);
        // controller is the one MainScreenTest.openMain left behind; keeping it lets backHome and
        // openDoctor pause and resume the main screen later.
        mainScreen = controller;
        // A new user has no family doctor yet.
        View home = tabs(main).getCurrentView();
        // For a new user the current tab shows the ll_rob_defeated panel, and waiting for it also
        // confirms the main screen has loaded its home tab.
        assertTrue(waitFor(() -> home.findViewById(R.id.ll_rob_defeated).getVisibility() == View.VISIBLE));
        return main;
    }

    private static TabHost tabs(MainActivity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    /** Back from a screen opened over the main screen: it resumes, and the home tab is shown. */
    private static View backHome(MainActivity main) {
        // Pausing and then resuming stands in for coming back from the screen on top, so whatever
        // the main screen does on resume runs again.
        mainScreen.pause().resume();
        // Clicking the consult tab selects home whichever tab was open before.
        main.findViewById(R.id.tv_tab_consult).performClick();
        return tabs(main).getCurrentView();
    }

    /** The doctor's detail screen, from the doctor list tab. */
    static Activity openDoctor(MainActivity main, String name) {
        main.findViewById(R.id.tv_tab_doctor).performClick();
        ListView list = main.findViewById(R.id.lv_forum);
        // Now and then the list's earlier load never reaches it in the test host; coming back to
        // the main screen loads it again, as on a device.
        if (!waitFor(() -> has(list, name))) {
            // One resume is the only retry, and the assertion below fails if the name still has
            // not appeared.
            mainScreen.pause().resume();
        }
        assertTrue(waitFor(() -> has(list, name)));
        // Every visible row with a text starting with the name is clicked, and next() then gives
        // the detail screen that opened.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), name)) {
                list.getChildAt(i).findViewById(R.id.lin_all).performClick();
            }
        }
        Activity detail = next();
        assertTrue(waitFor(() -> texts(detail).contains(name)));
        return detail;
    }

    /**
     * Prefix match: a row whose text begins with the name and goes on with more still counts.
     */
    static boolean has(View view, String start) {
        return texts(view).stream().anyMatch(t -> t.startsWith(start));
    }

    static boolean toast(String text) {
        // Only the latest toast is compared, so an earlier toast with this text stops counting
        // once another one has shown.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Agrees to the signing agreement on the doctor's detail screen; the payment panel opens. */
    static View startSigning(Activity detail) {
        detail.findViewById(R.id.btn_sign).performClick();
        // The agreement panel shows at once on the click, so it is checked without waiting; the
        // payment panel that follows agreeing may take longer.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rel_sign).getVisibility());
        detail.findViewById(R.id.tv_sign).performClick();
        View pay = detail.findViewById(R.id.rel_zifufangsi);
        assertTrue(waitFor(() -> pay.getVisibility() == View.VISIBLE));
        return pay;
    }

    private static View signDoctor(MainActivity main, String name) {
        Activity detail = openDoctor(main, name);
        startSigning(detail);
        // Set just before the pay button so that this payment succeeds; without it a payment
        // fails, as the next test shows.
        PayTask.setNextResultStatus("9000");
        detail.findViewById(R.id.ll_zifu).performClick();
        assertTrue(toast("签约成功"));
        View home = backHome(main);
        assertTrue(waitFor(() -> texts(home).contains(name)));
        return home;
    }

    static void pickFirstDisease() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiseaseListDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 0 with a null view and id 0 is enough to choose the first disease in the
        // dialog's list.
        list.performItemClick(null, 0, 0);
    }

    @Test
    public void signingAFamilyDoctorNeedsAPaidPackage() {
        MainActivity main = openMain("13900001010");
        Activity detail = openDoctor(main, "王建国");
        View pay = startSigning(detail);
        // The payment panel shows the signing package at 365.0.
        assertTrue(texts(pay).contains("365.0元"));

        // Alipay answers unpaid: nobody is signed.
        detail.findViewById(R.id.ll_zifu).performClick();
        // A payment with no result status set fails.
        assertTrue(toast("支付失败"));
        // After the failure the server keeps no signing hospital for this user; only the paid
        // attempt below sets it, to 2001.
        assertNull(server.user("13900001010").get("signHosId"));

        PayTask.setNextResultStatus("9000");
        detail.findViewById(R.id.ll_zifu).performClick();
        assertTrue(toast("签约成功"));
        assertEquals("2001", server.user("13900001010").get("signHosId"));
        View home = backHome(main);
        assertTrue(waitFor(() -> texts(home).contains("王建国")));
    }

    @Test
    public void homeShowsTheSignedDoctorsCardAndActivityMessages() {
        MainActivity main = openMain("13900001011");
        // The ok button on the new-user panel must move the main screen to tab index 2.
        tabs(main).getCurrentView().findViewById(R.id.btn_fail_ok).performClick();
        assertTrue(waitFor(() -> tabs(main).getCurrentTab() == 2));

        View card = signDoctor(main, "李秀英");
        assertTrue(texts(card).containsAll(List.of("副主任医师", "北京大学第一医院")));
        // Pulling the list down loads the activity messages.
        ListView messages = card.findViewById(R.id.listview);
        // A 600-pixel downward drag, as in the chat tests, is the pull that loads the card's list.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            messages.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        assertTrue(waitFor(() -> has(messages, "春季流感高发")));
    }

    /** From the doctor's page, 图文咨询 for the first disease, the questionnaire answered: its payment panel opens. */
    static Activity answerQuestionnaire(Activity detail) {
        detail.findViewById(R.id.lin_imgortext).performClick();
        pickFirstDisease();
        Activity inquiry = next();
        // The profile is incomplete: the prompt to complete it shows (the form stays reachable under Robolectric).
        assertTrue(inquiry instanceof InquiryActivity && ShadowDialog.getLatestDialog() instanceof UserinfoDialog);
        ListView questions = inquiry.findViewById(R.id.listview);
        // Three questions are answered in order, each scrolled into view first, because a ListView
        // only has child views for visible rows.
        for (int i = 0; i < 3; i++) {
            int at = i;
            questions.setSelection(at);
            assertTrue(waitFor(() -> questions.getLastVisiblePosition() >= at && questions.getFirstVisiblePosition() <= at));
            // Children are indexed from the first visible row, so position at maps to child at
            // minus getFirstVisiblePosition; with rows 1 to 4 visible, question 2 is child 1.
            View row = questions.getChildAt(at - questions.getFirstVisiblePosition());
            View option = row.findViewById(R.id.lin_cb_select);
            // A row with a lin_cb_select control gets it clicked; a row without one is answered by
            // typing into et_answer.
            if (option != null) {
                option.performClick();
            } else {
                ((EditText) row.findViewById(R.id.et_answer)).setText("咳嗽三天，未用药");
            }
        }
        inquiry.findViewById(R.id.btn_confirm).performClick();
        View pay = inquiry.findViewById(R.id.rel_zifufangsi);
        assertTrue(waitFor(() -> pay.getVisibility() == View.VISIBLE));
        return inquiry;
    }

    @Test
    public void consultingAnUnsignedDoctorPaysThenOpensTheChat() {
        Activity inquiry = answerQuestionnaire(openDoctor(openMain("13900001013"), "李秀英"));
        // The payment panel shows this consultation at 20.0.
        assertTrue(texts(inquiry.findViewById(R.id.rel_zifufangsi)).contains("20.0元"));
        PayTask.setNextResultStatus("9000");
        inquiry.findViewById(R.id.ll_zifu).performClick();
        // A successful payment goes straight on to the chat screen, which must show the doctor's
        // opening greeting.
        Activity chat = next();
        assertTrue(chat instanceof ChatAndDoctorInforActivity);
        assertTrue(waitFor(() -> has(chat.getWindow().getDecorView(), "您好，我是李秀英医生")));
    }

    @Test
    public void theSignedDoctorCanBeAskedToCallBack() {
        MainActivity main = openMain("13900001018");
        View card = signDoctor(main, "王建国");
        // The call-back entry on the signed doctor's home card.
        card.findViewById(R.id.lin_call_counsel).performClick();
        // An incomplete profile is pointed out first; "later" goes on to the disease list.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CmpDialog));
        // tv_cancel is the "later" choice, and it must lead on to the disease list rather than end
        // the flow.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        pickFirstDisease();
        assertTrue(toast("拨打成功"));
    }

    /** The push that announces the service package; returns the intent its notification opens. */
    static Intent packagePush() {
        // The push is sent only once CloudSide has an account, that is, once login is through; its
        // payload gives the message, a web page for product 5 and an empty picture.
        assertTrue(waitFor(() -> CloudSide.account() != null));
        CloudSide.pushNotification("", Map.of("app", "1", "type", "1", "msg", "慢病管理套餐上线",
                "webUrl", "http://api.example/view/pkg5.htm?prdId=5", "picUrl", ""));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
        // The first notification's PendingIntent is read back through its shadow to get the intent
        // it would start, so the page can be opened without a tap.
        return shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aServicePackageFromAPushIsBoughtOnlyWhenPaid() {
        openMain("13900001025");
        Intent tap = packagePush();
        Activity page = Robolectric.buildActivity(ServiceDetailActivity.class, tap).setup().get();
        View buy = page.findViewById(R.id.btn_confirm);
        assertTrue(waitFor(() -> texts(page).contains("慢病管理套餐") && buy.getVisibility() == View.VISIBLE));

        buy.performClick();
        // No status has been set yet, so this first payment fails.
        page.findViewById(R.id.ll_zifu).performClick();
        assertTrue(toast("支付失败"));
        PayTask.setNextResultStatus("9000");
        page.findViewById(R.id.ll_zifu).performClick();
        // Once the package is paid, the flow moves on to MakeCallOkActivity.
        assertTrue(next() instanceof MakeCallOkActivity);

        // Bought: the page no longer offers it.
        Activity again = Robolectric.buildActivity(ServiceDetailActivity.class, tap).setup().get();
        // The same push intent opens a fresh page, which must load the package but no longer show
        // the buy button.
        assertTrue(waitFor(() -> texts(again).contains("慢病管理套餐")));
        assertFalse(again.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);
    }
}
