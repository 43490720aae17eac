/*
 * Robolectric shadow for a class hidden from the public SDK, bound by class name, that replaces
 * one static check with a fixed answer.
 */
package com.valteza.patient;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's package manager cannot answer the SDK-sandbox check that ActivityThread makes when
 * LocalActivityManager embeds an activity (the main screen's and the consultation's tabs): no app
 * activity is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // A constant false treats every intent, including those for the embedded tab activities,
        // as an ordinary app activity.
        return false;
    }
}
