/*
 * Logs out through the UI. The test starts on the main screen from MainScreenTest.openMain, opens
 * settings from the user tab, taps log out and confirms the dialog. It then expects the login
 * screen to open and Token.getToken to return "".
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Activity.Usercentre.Setting.UserSettingActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from the user centre's settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppHarness {

    /**
     * Clicks the user tab so the TabHost's current view is the user centre, clicks the row with
     * the given id there, and returns the activity that click starts.
     */
    private static Activity userCentreRow(MainActivity main, int row) {
        main.findViewById(R.id.tv_tab_user).performClick();
        TabHost host = main.findViewById(android.R.id.tabhost);
        host.getCurrentView().findViewById(row).performClick();
        return next();
    }

    @Test
    public void loggingOutClearsTheUserAndOpensLogin() {
        MainActivity main = MainScreenTest.openMain("13800000041");
        Activity settings = userCentreRow(main, R.id.lin_setting);
        assertTrue(settings instanceof UserSettingActivity);
        settings.findViewById(R.id.btn_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(next() instanceof loginActivity);
        assertEquals("", Token.getToken());
    }
}
