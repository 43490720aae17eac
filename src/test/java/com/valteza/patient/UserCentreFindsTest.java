/*
 * Regression tests for user-centre paths: the birth-date popup, a failed gallery pick, case
 * questions after a reload, and load-more retry on two paged lists. The helpers come from the
 * other job tests and post data straight to the server before the screens are opened. The paged
 * tests break the proxy port between the first page and the load-more, then restore it and scroll
 * again.
 */
package com.valteza.patient;

import static com.valteza.patient.DoctorJobsTest.drag;
import static com.valteza.patient.DoctorJobsTest.post;
import static com.valteza.patient.DoctorJobsTest.rows;
import static com.valteza.patient.UserCentreJobsTest.click;
import static com.valteza.patient.UserCentreJobsTest.nextIntent;
import static com.valteza.patient.UserCentreJobsTest.rowWith;
import static com.valteza.patient.UserCentreJobsTest.userCentreRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Ui.Wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** User centre, health records and family members: the paths the mends of issue 12 keep working. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreFindsTest extends AppHarness {

    @Before
    public void touchMode() {
        // Touch mode is set before each test, putting views in the state a finger-driven device
        // leaves them in, which the drags below depend on.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Finger drags up the list until its end shows, which asks for the next page. */
    private static void scrollToEnd(ListView list) {
        // The i == 0 clause forces at least one drag even when the end already shows. The loop
        // stops after ten drags or once the last row is visible.
        for (int i = 0; i == 0 || i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, list.getHeight() - 10, 10);
        }
    }

    /** Page 1 shows 10 of the 11 rows; a load-more that fails on the network is asked again and brings the 11th. */
    private static void loadMoreFailsThenBringsThePage(ListView list) {
        // Eleven rows exist, so ten rows on the first page marks the page size.
        assertTrue(waitFor(() -> rows(list) == 10));
        // The working port is saved so it can be restored after the failed request.
        int port = GlobalParams.PROXY_PORT;
        GlobalParams.PROXY_PORT = 1;
        scrollToEnd(list);
        assertTrue(waitFor(() -> "您的网络异常请稍候再试！".equals(ShadowToast.getTextOfLatestToast())));
        GlobalParams.PROXY_PORT = port;
        scrollToEnd(list);
        assertTrue(waitFor(() -> rows(list) == 11));
    }

    @Test
    public void aFamilyMembersBirthDateRejectedAsFutureIsThenSetToTodayOnAFreshPopup() {
        Calendar today = Calendar.getInstance();
        // Skipped on a month's last day, because moving the day wheel one step forward must land
        // on tomorrow within the same month.
        assumeTrue(today.get(Calendar.DAY_OF_MONTH) < today.getActualMaximum(Calendar.DAY_OF_MONTH));
        click(MainScreenTest.openMain("13900012011"), R.id.tv_family);
        click(next(), R.id.lay_add_card);
        Activity add = next();
        click(add, R.id.rel_age);
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The picker's third child is used as the day wheel, while pickDate in the job tests uses
        // the first child as the year.
        WheelView day = (WheelView) ((ViewGroup) popup.findViewById(R.id.tp_test)).getChildAt(2);
        day.setCurrentItem(day.getCurrentItem() + 1);
        popup.findViewById(R.id.tv_ok).performClick();
        assertEquals("您只能选择今天之前的日期作为出生日期", ShadowToast.getTextOfLatestToast());
        // Cancelling closes this popup, so the next tap opens a fresh one at its default day.
        popup.findViewById(R.id.tv_cancel).performClick();

        click(add, R.id.rel_age);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        // The expected text is year-month-day with no zero padding. The month gets one added
        // because Calendar.MONTH counts from zero, so March is index 2 and shows as 3.
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                ((TextView) add.findViewById(R.id.tv_age)).getText().toString());
    }

    @Test
    public void aGalleryPickWithoutAFilePathShowsTheFailureToast() {
        Activity info = userCentreRow(MainScreenTest.openMain("13900012031"), R.id.lin_user_info);
        click(info, R.id.lay_head);
        click(info, R.id.btn_album);
        // A content URI with no file path behind it comes back as the picked image, and the screen
        // must turn it into the failure toast.
        shadowOf(info).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/item/1")));
        assertEquals("相册选择图片失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCasesQuestionsShowOnceAfterTheScreenReloads() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900012041");
        // The questionnaire is sent straight to the server, so the case detail has two answers.
        post("submitmdcqus.json", "hosId", "2001", "diseId", "1",
                "answer", "[{\"qusId\":\"1\",\"content\":\"1-3天\",\"type\":\"2\"},{\"qusId\":\"2\",\"content\":\"咳嗽\",\"type\":\"3\"}]");
        Activity record = userCentreRow(main, R.id.lin_record);
        rowWith(record.findViewById(R.id.lv_forum), "王建国").findViewById(R.id.img_look_detail).performClick();
        Activity detail = next();
        ListView questions = detail.findViewById(R.id.dialog_listview);
        assertTrue(waitFor(() -> questions.getAdapter().getCount() == 2));

        TextView hospital = detail.findViewById(R.id.tv_hospital);
        String name = hospital.getText().toString();
        // Clearing the hospital text makes the reload visible: the old name coming back shows the
        // detail was loaded again.
        hospital.setText("");
        controller.pause().resume();
        assertTrue(waitFor(() -> name.equals(hospital.getText().toString())));
        // The count is still two after the reload, so reloading does not append a second copy of
        // the questions.
        assertEquals(2, questions.getAdapter().getCount());
    }

    @Test
    public void aFailedLoadMoreOfEvaluationsIsAskedAgain() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900012051");
        // Eleven evaluations give one full page of ten plus one row left for the load-more.
        for (int i = 0; i < 11; i++) {
            post("submitimpress.json", "hosId", "2001", "point", "5", "remark", "评价" + i);
        }
        loadMoreFailsThenBringsThePage(userCentreRow(main, R.id.lin_evaluate).findViewById(R.id.listview));
    }

    @Test
    public void aFailedLoadMoreOfPaymentsIsAskedAgain() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900012061");
        for (int i = 0; i < 11; i++) {
            // Each purchase's payId is passed to the payment confirmation, giving eleven paid
            // records.
            post("paysuccess.json", "payId", String.valueOf(post("prdbuy.json", "prdId", "1", "type", "2").get("payId")));
        }
        loadMoreFailsThenBringsThePage(userCentreRow(main, R.id.lin_consume).findViewById(R.id.listview));
    }
}
