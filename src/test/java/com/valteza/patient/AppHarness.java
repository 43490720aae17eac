/*
 * Base class for Robolectric tests that run the app against a StubServer. Before each test,
 * pointAtServer starts a new server whenever the test class changes, resets Token's static fields
 * and sets GlobalParams' proxy to that server. Tests then click views directly. They use waitFor
 * to run the main looper until network replies have been handled, next to build the activity the
 * app started, and texts to read the visible text on screen.
 */
package com.valteza.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.server.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in once, points the app at it, and drives screens as a user would. */
public abstract class AppHarness {
    protected static StubServer server;
    /**
     * Holds the test class that started the current server; a different class triggers a restart.
     */
    private static Class<?> serverFor;
    /** The controller of the activity that next() built last. */
    public static ActivityController<? extends Activity> controller;

    @Before
    public void pointAtServer() throws Exception {
        // Each test class gets a freshly seeded backend, so no class depends on another's run.
        if (serverFor != getClass()) {
            if (server != null) {
                server.stop();
            }
            server = StubServer.start();
            serverFor = getClass();
        }
        // Robolectric keeps static fields between tests: forget the previous test's user.
        for (Field f : Token.class.getDeclaredFields()) {
            // Only static, non-final fields with lowercase names are reset, so constants keep
            // their values.
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && Character.isLowerCase(f.getName().charAt(0))) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // Points the app's proxy host and port at the server started above.
        GlobalParams.PROXY_IP = "127.0.0.1";
        GlobalParams.PROXY_PORT = server.port();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        // 300 rounds with a 20 ms sleep each come to roughly six seconds, plus the time spent
        // running the looper.
        return waitFor(condition, 300);
    }

    public static boolean waitFor(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            // Runs pending main-thread work first, so callbacks posted from network threads are
            // seen by the check.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the next activity the app starts and builds it from that intent. */
    public static Activity next() {
        Intent[] started = new Intent[1];
        // The array lets the lambda store the intent. getNextStartedActivity consumes each intent,
        // so repeated next calls return successive activities. The method returns null if nothing
        // started before the wait ended.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (started[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            // setup brings the activity through creation to a resumed, visible state; the
            // controller is kept so tests can drive its lifecycle further.
            controller = Robolectric.buildActivity(cls, started[0]).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews (buttons and fields included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and edit fields are TextViews too. Empty texts are left out, and a parent's text
        // comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
