/*
 * Drives the post-login main screen in Robolectric through the shared AppHarness helpers. openMain
 * logs in, confirms the disclaimer and takes the MainActivity that opens next; the other test
 * classes call it for the same reason. The tests then move between tabs by taps, new intents,
 * broadcasts and Token calls, and wait for each tab's text to load. They also check that the
 * unread badge follows the server's count and that the IM account is logged in again after a
 * logout.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.nimlib.sdk.CloudSide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen after login: its tabs, how they are switched, the unread badge and the IM login. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHarness {

    /**
     * Tests in other classes reuse this as their entry point. A fresh phone number gives each
     * caller its own account.
     */
    static MainActivity openMain(String phone) {
        Activity disclaimer = StartAndLoginTest.logIn(phone);
        // Only after the disclaimer is confirmed does the app move on, so next() here returns the
        // main screen; the cast fails if some other screen opens.
        disclaimer.findViewById(R.id.btn_confirm).performClick();
        return (MainActivity) next();
    }

    private static void broadcast(Activity activity, Intent intent) {
        // The broadcast is sent from the given activity, so receivers registered by that screen
        // get it.
        activity.sendBroadcast(intent);
        // The condition is already true, so this call only gives waitFor its pass over pending
        // work before the caller asserts.
        waitFor(() -> true);
    }

    @Test
    public void eachTabOpensAndLoadsItsData() {
        MainActivity main = openMain("13800000020");
        TabHost host = main.findViewById(android.R.id.tabhost);
        // The home tab is index 0. The taps below map order to 1, doctor to 2, message to 3 and
        // user to 4, so the tab bar's order differs from the tap order.
        assertEquals(0, host.getCurrentTab());
        // More than three texts means the home tab has loaded data on top of its fixed labels; the
        // doctor list below needs more than six.
        assertTrue(waitFor(() -> texts(host.getCurrentView()).size() > 3));

        main.findViewById(R.id.tv_tab_doctor).performClick();
        assertEquals(2, host.getCurrentTab());
        assertTrue(waitFor(() -> texts(host.getCurrentView()).size() > 6));

        main.findViewById(R.id.tv_tab_order).performClick();
        assertEquals(1, host.getCurrentTab());
        assertTrue(waitFor(() -> !texts(host.getCurrentView()).isEmpty()));

        main.findViewById(R.id.tv_tab_message).performClick();
        assertEquals(3, host.getCurrentTab());
        assertTrue(waitFor(() -> !texts(host.getCurrentView()).isEmpty()));

        main.findViewById(R.id.tv_tab_user).performClick();
        assertEquals(4, host.getCurrentTab());
        // The user tab is checked straight away, without waiting: the logged-in phone is expected
        // to show at once.
        assertTrue(texts(host.getCurrentView()).contains("13800000020"));
    }

    @Test
    public void extrasAndBroadcastsSwitchTabs() {
        MainActivity main = openMain("13800000021");
        TabHost host = main.findViewById(android.R.id.tabhost);
        // controller is the harness's handle on the current activity. A "CurrentTab" extra on a
        // new intent picks the tab by index.
        controller.newIntent(new Intent().putExtra("CurrentTab", 1));
        assertEquals(1, host.getCurrentTab());
        // "TO_CONSULT" returns to tab 0, whatever tab is open.
        controller.newIntent(new Intent().putExtra("TO_CONSULT", true));
        assertEquals(0, host.getCurrentTab());
        // A "MyReceiver" broadcast switches to the doctor tab, index 2.
        broadcast(main, new Intent("MyReceiver"));
        assertEquals(2, host.getCurrentTab());
        // The static Token call needs a waitFor pass before the tab change shows.
        Token.changeMainViewCurrentTab(0);
        waitFor(() -> true);
        assertEquals(0, host.getCurrentTab());
    }

    @Test
    public void theUnreadBadgeShowsTheServersCount() {
        MainActivity main = openMain("13800000022");
        TextView badge = main.findViewById(R.id.tv_unread);
        broadcast(main, new Intent("patient_change").putExtra("start", "getTopUnReadNum"));
        assertTrue(waitFor(() -> badge.getText().length() > 0));
        // The badge is hidden when the server's count is "0" and shown for any other count, so the
        // expected visibility is computed from the text the badge ended up with.
        assertEquals(badge.getText().toString().equals("0") ? View.GONE : View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void theImAccountIsLoggedInOnEntryAndAgainAfterAMemberSwitch() {
        MainActivity main = openMain("13800000023");
        // After entry, the IM SDK's logged-in account must match the one Token keeps.
        assertTrue(waitFor(() -> Token.getAccId().equals(CloudSide.account())));
        NIMClient.getService(AuthService.class).logout();
        assertNull(CloudSide.account());
        // The "LoginWYYX" command on the patient_change broadcast makes the main screen log in to
        // IM again, as it does after a member switch.
        broadcast(main, new Intent("patient_change").putExtra("start", "LoginWYYX"));
        assertTrue(waitFor(() -> Token.getAccId().equals(CloudSide.account())));
    }
}
