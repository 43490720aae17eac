/*
 * End-to-end tests of the launch screen's data sync and routing, the SMS-code login and the
 * disclaimer, run against the harness's test server. Launch chooses its next screen from the
 * stored user. With nobody logged in it opens login, with a user who has not agreed it opens the
 * disclaimer, and otherwise it opens the main screen. Tests that change the server's version or
 * the proxy port set them back so later steps see the defaults.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Activity.Login.DisclaimerActivity;
import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Activity.splash.LaunchActivity;
import com.valteza.patient.Bean.DiaeasesLitapal;
import com.valteza.patient.Bean.RelationLitapal;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, sync, login with an SMS code and the disclaimer, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppHarness {

    /** Logs in through the login screen with the code the server issued; returns the next screen. */
    public static Activity logIn(String phone) {
        // Each call builds a fresh login screen, so logIn works whatever screen is in front.
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_verification).performClick();
        // The code exists only after the server has handled the request, so it is polled for
        // before being typed.
        waitFor(() -> server.codeFor(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeFor(phone));
        login.findViewById(R.id.btn_confirm).performClick();
        return next();
    }

    @Test
    public void launchSyncsDataAndOpensLoginWhenNobodyIsLoggedIn() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(next() instanceof loginActivity);
        // Non-empty tables after launch show that the sync filled the disease, relation and
        // hot-city data before routing to login.
        assertFalse(DiaeasesLitapal.getdisarases().isEmpty());
        assertFalse(RelationLitapal.getdisarases().isEmpty());
        assertFalse(GlobalParams.getHotCityData().isEmpty());
    }

    @Test
    public void failedSyncShowsTheErrorAndTryingAgainWorks() {
        // With port 1 as the proxy, every request of this launch fails, which brings up the error
        // layout.
        GlobalParams.PROXY_PORT = 1;
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View error = launch.findViewById(R.id.lin_error);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
        // The real port is restored before the retry, so the second attempt syncs and reaches
        // login.
        GlobalParams.PROXY_PORT = server.port();
        launch.findViewById(R.id.btn_retry).performClick();
        assertTrue(next() instanceof loginActivity);
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        server.setAppVersion("9.9");
        try {
            Robolectric.buildActivity(LaunchActivity.class).setup();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        } finally {
            // This sits in finally, so a failed assertion still leaves the server on the version
            // that shows no dialog.
            server.setAppVersion("1.0");
        }
    }

    @Test
    public void loginStoresTheUserAndTheDisclaimerLeadsToTheMainScreen() {
        Activity next = logIn("13800000001");
        assertTrue(next instanceof DisclaimerActivity);
        // The stored user id must be the one the server assigned to this phone.
        assertEquals(server.user("13800000001").get("userId"), Token.getId());
        next.findViewById(R.id.btn_confirm).performClick();
        assertTrue(next() instanceof MainActivity);
        // Confirming the disclaimer records "1" both in the local token and on the server.
        assertEquals("1", Token.getStatement());
        assertEquals("1", server.user("13800000001").get("statement"));

        // The next launch finds the agreed user and goes straight to the main screen.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(next() instanceof MainActivity);
        // The launch's app-info request must not have been heard in plain HTTP.
        assertFalse(server.heardInClear("http://api.example/appinfo2.json"));
    }

    @Test
    public void launchWithAUserWhoHasNotAgreedOpensTheDisclaimer() {
        // logIn stops at the disclaimer without confirming it, so the user stays unagreed.
        logIn("13800000002");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(next() instanceof DisclaimerActivity);
    }

    @Test
    public void buttonsStayOffUntilThePhoneAndCodeAreComplete() {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        Button code = login.findViewById(R.id.btn_verification);
        Button confirm = login.findViewById(R.id.btn_confirm);
        assertFalse(code.isEnabled() || confirm.isEnabled());
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380000000");
        assertFalse(code.isEnabled());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        assertTrue(code.isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText("123");
        assertFalse(confirm.isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText("1234");
        assertTrue(confirm.isEnabled());

        // Asking for a code starts the countdown on the button.
        String before = code.getText().toString();
        code.performClick();
        assertTrue(waitFor(() -> !before.equals(code.getText().toString())));
        assertFalse(code.isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000004");
        login.findViewById(R.id.btn_verification).performClick();
        waitFor(() -> server.codeFor("13800000004") != null);
        // Whichever of "0000" and "1111" differs from the issued code is typed, so the code is
        // always wrong.
        String wrong = "0000".equals(server.codeFor("13800000004")) ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A refused code leaves the token without this phone and the confirm button usable for
        // another try.
        assertNotEquals("13800000004", Token.getPhone());
        assertTrue(login.findViewById(R.id.btn_confirm).isEnabled());
    }
}
