/*
 * Checks doctor screens and case and order lists on inputs that once broke them: screens opened
 * with no network behind them, a case with two kinds of advice, evaluations rebound while
 * scrolling, and the order list after paging. open() builds a screen from key-value extras and
 * then pauses. rows and drag from DoctorJobsTest count a list's data rows and scroll it. Data
 * comes from the harness server: DoctorJobsTest.post creates it before the screens read it.
 */
package com.valteza.patient;

import static com.valteza.patient.DoctorJobsTest.drag;
import static com.valteza.patient.DoctorJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.valteza.patient.Activity.Capture.ScanResults.ScanResultsActivity;
import com.valteza.patient.Activity.Diagnosis.DiagnosisActivity;
import com.valteza.patient.Activity.Doctor.Doctordetail.DoctorEvaluate;
import com.valteza.patient.Activity.DoctorInfor.DoctorOnforActivity;
import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Activity.NewEvaluate.NewEvaluateActivity;
import com.valteza.patient.Activity.Order.OrderBean;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.MV.adapter.CommonAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.HashSet;
import java.util.List;

/** Doctor screens tapped while their data is missing, a case's advice, and the order list after paging. */
@RunWith(RobolectricTestRunner.class)
public class OrderAndDoctorFindsTest extends AppHarness {

    /**
     * Touch mode is on before every test, so clicks and drags behave as on a touched screen.
     */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /**
     * The extras are read in key-value pairs, so an odd count runs off the end of the array and
     * throws.
     */
    private static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The condition is never true, so this always waits the full limit of 10: a fixed pause
        // for the screen's first requests.
        waitFor(() -> false, 10);
        return activity;
    }

    @Test
    public void withoutTheNetworkTheDoctorScreensIgnoreTapsThatNeedTheDoctor() {
        StartAndLoginTest.logIn("13900011001");
        // From here on, requests go to port 1, which the test uses as having nothing behind it.
        // Every doctor load fails.
        GlobalParams.PROXY_PORT = 1;
        // Clearing the queue makes the last assertNull about only the taps made below.
        shadowOf(app()).clearNextStartedActivities();

        Activity info = open(DoctorOnforActivity.class, "doctorId", "1001", "hospitalId", "2001");
        info.findViewById(R.id.img_user).performClick();
        info.findViewById(R.id.btn_adddirectory).performClick();
        // The doctor never loaded, so tapping add-to-list must not bring up the sign panel.
        assertEquals(View.GONE, info.findViewById(R.id.rel_sign).getVisibility());

        Activity end = open(NewEvaluateActivity.class, "doctorId", "1001", "hospitalId", "2001", "recId", "1");
        end.findViewById(R.id.img_user).performClick();
        end.findViewById(R.id.lin_call_counsel).performClick();
        end.findViewById(R.id.cb_three).performClick();
        // Taps that don't need the doctor still work: the checkbox toggles.
        assertTrue(((CheckBox) end.findViewById(R.id.cb_three)).isChecked());

        Activity scan = open(ScanResultsActivity.class, "keyWord", "succed", "hospitalId", "2001");
        scan.findViewById(R.id.btn_sign).performClick();
        assertEquals(View.GONE, scan.findViewById(R.id.rel_sign).getVisibility());
        // None of the taps on the three screens may start an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aCaseWithACheckAndAMedicineAdviceShowsBoth() throws Exception {
        StartAndLoginTest.logIn("13900011002");
        // The advices mix type 1 (the check "血常规") and type 3 (the medicine "止咳糖浆"). The diagnosis
        // screen must list both.
        String recId = (String) DoctorJobsTest.post("submitmdcrecord.json", "hospital", "北京协和医院", "clinicDate", "2024-03-01",
                "doctorName", "赵医生", "descr", "咳嗽", "result", "支气管炎", "pics", "",
                "advices", "[{\"type\":\"1\",\"content\":\"血常规\"},{\"type\":\"3\",\"content\":\"止咳糖浆\"}]").get("recId");

        Activity diagnosis = open(DiagnosisActivity.class, "recId", recId);
        assertTrue(waitFor(() -> texts(diagnosis).contains("支气管炎")));
        assertTrue(texts(diagnosis).containsAll(List.of("血常规", "止咳糖浆")));
    }

    @Test
    public void scrollingTheDoctorsEvaluationsShowsEachRowsOwnStars() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900011004");
        for (int i = 0; i < 8; i++) {
            // i % 4 < 2 gives points 2,2,5,5,2,2,5,5, so neighbouring rows differ and a row
            // rebound to another evaluation shows the wrong stars if stale ones stay.
            DoctorJobsTest.post("submitimpress.json", "hosId", "2001", "recId", "", "point", i % 4 < 2 ? "2" : "5",
                    "tags", "", "remark", "评价" + i);
        }
        Activity detail = ConsultJobsTest.openDoctor(main, "王建国");
        ListView list = detail.findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getCount() == 8));
        // Rows scrolled off are rebound to evaluations further down.
        for (int n = 0; n < 6; n++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int stars = 0;
                // A row's stars are the count of its five star views that are VISIBLE.
                for (int id : new int[]{R.id.view_one, R.id.view_two, R.id.view_three, R.id.view_four, R.id.view_five}) {
                    stars += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
                }
                // Child i shows the item at the first visible position plus i, and its level must
                // equal the star count.
                DoctorEvaluate shown = (DoctorEvaluate) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                assertEquals(shown.getLevel(), String.valueOf(stars));
            }
            // Each of the six passes drags from near the bottom to the top, so rows scroll off and
            // are reused for later evaluations.
            drag(list, list.getHeight() - 10, 10);
            waitFor(() -> true);
        }
    }

    @Test
    public void comingBackToTheOrderListAfterLoadingMoreShowsEachOrderOnce() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900011003");
        for (int i = 0; i < 12; i++) {
            // Twelve orders: a first page of ten plus two on the second page.
            DoctorJobsTest.post("submitmdcqus.json", "hosId", "2001", "doctorId", "1001", "diseId", "1", "isSign", "0",
                    "answer", "[{\"qusId\":\"3\",\"content\":\"咳嗽三天\",\"type\":\"1\"}]");
        }
        main.findViewById(R.id.tv_tab_order).performClick();
        View tab = ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView();
        assertTrue(waitFor(() -> tab.findViewById(R.id.lv_forum) != null));
        ListView list = tab.findViewById(R.id.lv_forum);
        assertTrue(waitFor(() -> rows(list) == 10));
        // Scrolled to the end, the second page loads.
        for (int i = 0; i < 4 && rows(list) < 12; i++) {
            drag(list, list.getHeight() - 10, 10);
            waitFor(() -> rows(list) == 12, 20);
        }
        assertEquals(12, rows(list));

        // Back on the screen, the list reloads: no order shows twice.
        controller.pause().resume();
        // The reload first drops the count below twelve, which shows that the page was refetched.
        assertTrue(waitFor(() -> rows(list) != 12));
        // The list has header or footer views, so the app's CommonAdapter sits inside a
        // HeaderViewListAdapter and must be unwrapped to read its data.
        List<?> orders = ((CommonAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData();
        // If any orderNo repeats, the set is smaller than the list.
        assertEquals(orders.size(), new HashSet<>(orders.stream().map(o -> ((OrderBean) o).getOrderNo()).toList()).size());
    }
}
