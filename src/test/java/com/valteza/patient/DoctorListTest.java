/*
 * Checks how the main screen's doctor list filters by city, reusing drag, row and rows from
 * DoctorJobsTest. One test feeds a device location fix through DeviceSide. It expects the city
 * code and coordinates in preferences, a refresh limited to that city with distances, and no
 * location dialog on a profile. The other picks cities through EditCityActivity's search and
 * checks that, for each city, the first page, a refresh and a load-more show the same doctors. A
 * refresh is detected by the adapter's data list changing identity, since the row count may stay
 * the same.
 */
package com.valteza.patient;

import static com.valteza.patient.DoctorJobsTest.drag;
import static com.valteza.patient.DoctorJobsTest.row;
import static com.valteza.patient.DoctorJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.DeviceSide;
import com.valteza.patient.Activity.Doctor.Doctordetail.DoctorLocationDialog;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.Utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.List;

/** The main screen's doctor list: by the device's location fix, and by the city the user chooses. */
@RunWith(RobolectricTestRunner.class)
public class DoctorListTest extends AppHarness {

    @Before
    public void touchMode() {
        // Same touch-mode setup as DoctorJobsTest, needed for the drags.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    private static ListView doctorTab(MainActivity main) {
        main.findViewById(R.id.tv_tab_doctor).performClick();
        ListView list = main.findViewById(R.id.lv_forum);
        assertTrue(waitFor(() -> rows(list) == 5)); // no city yet: every city's doctors
        return list;
    }

    /** The adapter's doctors: each first-page answer puts a new list in. */
    private static List<?> data(ListView list) {
        // Unwraps the HeaderViewListAdapter that ListView puts around the app's CommonAdapter to
        // reach its data list. Callers compare that list by reference, not by contents.
        return ((CommonAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData();
    }

    @Test
    public void aFixListsThatCitysDoctorsWithDistancesAndTheirProfilesAskNoLocation() {
        MainActivity main = MainScreenTest.openMain("13700007531");
        ListView list = doctorTab(main);

        // A fix with this city code, read back from preferences as six-decimal strings.
        DeviceSide.fix(39.9, 116.4, "110100");
        assertTrue(waitFor(() -> "110100".equals(SharedPreferencesUtils.getParam(app(), "GlobalcityCode", ""))));
        assertEquals("39.900000", SharedPreferencesUtils.getParam(app(), "Globallatitude", ""));
        assertEquals("116.400000", SharedPreferencesUtils.getParam(app(), "Globallongitude", ""));
        drag(list, 50, 600);
        // The refresh keeps only that city's three doctors, with distances, and a doctor from
        // elsewhere is gone.
        assertTrue(waitFor(() -> rows(list) == 3 && texts(list).containsAll(Arrays.asList("1.97km", "4.57km"))));
        assertFalse(texts(list).contains("张伟     消化内科"));

        row(list, "李秀英     儿科").performClick();
        Activity detail = next();
        assertTrue(waitFor(() -> texts(detail).contains("李秀英")));
        // With a fix stored, opening a profile must not raise DoctorLocationDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DoctorLocationDialog);
    }

    @Test
    public void aChosenCityListsItsDoctorsThroughRefreshAndLoadMore() {
        MainActivity main = MainScreenTest.openMain("13700007532");
        ListView list = doctorTab(main);
        // The first city has one doctor and the second has three, so a stale list would show the
        // wrong count.
        chooseCity(main, list, "上海");
        listsThroughRefreshAndLoadMore(list, 1, "张伟     消化内科");
        chooseCity(main, list, "北京");
        listsThroughRefreshAndLoadMore(list, 3, "王建国     全科医学科");
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
    }

    /** Taps the city shown on the doctor tab and picks the city by name in EditCityActivity's search. */
    private static void chooseCity(MainActivity main, ListView list, String name) {
        // The data reference taken before the pick lets the wait below detect the new first page.
        List<?> before = data(list);
        main.findViewById(R.id.tv_city).performClick();
        Activity cities = next();
        cities.findViewById(R.id.lay_keyword).performClick();
        ((EditText) cities.findViewById(R.id.et_keyword)).setText(name);
        ListView found = cities.findViewById(R.id.lv_keyword_city);
        // The search must narrow to exactly one matching city before its name is tapped.
        assertTrue(waitFor(() -> found.getChildCount() == 1));
        found.getChildAt(0).findViewById(R.id.tv_city_name).performClick();
        // Delivers the city screen's result to main through UserCentreJobsTest's helper.
        UserCentreJobsTest.returnResult(main, cities);
        assertTrue(waitFor(() -> data(list) != before));
    }

    /** A finger drag from the list's lowest row to its top. */
    private static void scrollToEnd(ListView list) {
        // Starts 10 pixels above the lower of the list's height and the last visible row's bottom,
        // so the touch lands on a row even in a short list. For example, a list 800 high whose
        // last row ends at 370 starts at 360.
        drag(list, Math.min(list.getHeight(), list.getChildAt(list.getChildCount() - 1).getBottom()) - 10, 10);
    }

    /** The first page, a pull-down and load-more each show just the n doctors of the city. */
    private static void listsThroughRefreshAndLoadMore(ListView list, int n, String doctor) {
        assertTrue(waitFor(() -> rows(list) == n && texts(list).contains(doctor)));
        List<?> before = data(list);
        drag(list, 50, 600);
        // A changed data reference shows the pull-down brought a fresh first page, not the old
        // one.
        assertTrue(waitFor(() -> data(list) != before));
        assertTrue(waitFor(() -> rows(list) == n && texts(list).contains(doctor)));
        scrollToEnd(list);
        scrollToEnd(list);
        assertTrue(waitFor(() -> texts(list).contains("没有更多数据了")));
        // After load-more the count is still n, so no second page was appended.
        assertEquals(n, rows(list));
    }
}
