/*
 * Checks two failure paths of BusinessClient and MyHttpResponseHandler. A connection that cannot
 * be made must reach onFailure and never onMyResponse. A request carrying a token replaced by a
 * newer login must be answered with status "1000", after which the app opens loginActivity and
 * clears the stored token.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.Response;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the screens rely on when the network fails or the account is used elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class HttpErrorPathTest extends AppHarness {

    @Test
    public void anUnreachableServerEndsInOnFailure() {
        // Points the client's proxy at port 1 so the connection cannot be made.
        GlobalParams.PROXY_PORT = 1;
        String[] got = new String[1];
        BusinessClient.post("http://api.example/vericode.json", new RequestParams("phone", "13800000009"), new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                got[0] = "response";
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // super runs first, so the handler's own failure handling happens before the
                // result is recorded.
                super.onFailure(statusCode, headers, responseBody, error);
                got[0] = "failure";
            }
        });
        // Waits for either callback, then requires that failure was the one that came.
        assertTrue(waitFor(() -> got[0] != null));
        assertEquals("failure", got[0]);
    }

    @Test
    public void aTokenUsedElsewhereSendsTheUserBackToLogin() {
        StartAndLoginTest.logIn("13800000010");
        // Logging in twice leaves the first token stale; putting it back makes this request come
        // from the older session.
        String staleToken = Token.getToken();
        StartAndLoginTest.logIn("13800000010");
        Token.setToken(staleToken);
        Response[] got = new Response[1];
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        BusinessClient.post("http://api.example/clientInfo/userInfo.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                got[0] = response;
            }
        });
        assertTrue(waitFor(() -> got[0] != null));
        assertEquals("1000", got[0].getStatus());
        // next() is the screen the handler opened after the "1000" answer.
        Activity login = next();
        assertTrue(login instanceof loginActivity);
        assertEquals("", Token.getToken());
    }
}
