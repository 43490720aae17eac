/*
 * Empty shadows that replace Robolectric's own for the tab classes, so the framework's code runs.
 * Robolectric uses them only when a test's configuration names them.
 */
package com.valteza.patient;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabHost, its tab specs, TabActivity and ActivityGroup, so tabs never embed
 * their activities. These empty shadows put Android's own code back for the app's tab screens
 * (the main screen and the consultation), which embed activities through LocalActivityManager.
 */
public class RealTabs {

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * TabActivity gets the same empty shadow as ActivityGroup by subclassing it.
     */
    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }
}
