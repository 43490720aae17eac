/*
 * Opens every activity declared in the manifest, one after another, after logging in. Each gets
 * one intent carrying all the extras its callers pass, and the test fails naming the first screen
 * that throws during setup or the short wait after it. Because one intent serves every screen, the
 * same value is put under each spelling a screen reads, such as doctorId and doctorid.
 */
package com.valteza.patient;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Every activity in the manifest opens, with the extras its callers pass, and takes its data. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest extends AppHarness {

    /** One intent carrying the extras the callers pass, each under the name its screen reads. */
    private static Intent extras(String className) {
        Intent intent = new Intent().setClassName(app(), className);
        // Name and value pairs, all strings; a screen reading one of these names with a typed
        // getter gets that getter's default.
        String[] pairs = {"doctorId", "1001", "doctorid", "1001", "hospitalId", "2001", "hosId", "2001", "hosid", "2001",
                "accId", "doc1001", "name", "王医生", "sign", "1", "recId", "1", "keyWord", "2001", "result", "hello",
                "webUrl", "http://api.example/view/service.htm", "prdId", "1", "price", "30", "type", "1", "from", "1",
                "balance", "0", "title", "通知", "context", "内容", "time", "1700000000000", "messageID", "1",
                "disname", "感冒", "disid", "1", "isCmp", "1", "orderNo", "1", "editornew", "new", "childId", "1",
                "patientName", "张三", "age", "30", "illName", "感冒", "sex", "1", "patientHeadPic", "", "url", "",
                "longitude", "116.4", "latitude", "39.9", "iscome", "1", "userid", "1", "token", "t", "status", "1",
                "sessionId", "doc1001", "sessionName", "王医生"};
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        // The chat bean also carries an orderNo, so chat screens open an existing order.
        ChatIntentBean chat = new ChatIntentBean();
        chat.setSessionId("doc1001");
        chat.setSessionName("王医生");
        chat.setDoctorId("1001");
        chat.setHospitalId("2001");
        chat.setOrderNo("1");
        chat.setRecId("1");
        chat.setSign("1");
        chat.setMessageStatus("0");
        chat.setMessagetype("1");
        intent.putExtra("ChanBean", chat);
        intent.putStringArrayListExtra("img_urls", new ArrayList<>(Arrays.asList("http://api.example/files/a.jpg")));
        // position, index and count go in as ints, not strings.
        intent.putExtra("position", 0).putExtra("index", 0).putExtra("count", 1);
        return intent;
    }

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        MainScreenTest.openMain("13800000030");
        ActivityInfo[] activities = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Requiring more than 50 keeps the loop from passing on an empty or truncated package
        // query.
        assertTrue(activities.length > 50);
        for (ActivityInfo info : activities) {
            // A manifest class that is not an Activity fails here, outside the try, so no screen
            // name is added to that error.
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            try {
                Robolectric.buildActivity(cls, extras(info.name)).setup();
                // A condition that is never true, polled for a bounded time, lets the screen's
                // pending work run so a crash in its callbacks is blamed on this screen.
                waitFor(() -> false, 10);
            } catch (Throwable e) {
                throw new AssertionError(info.name + " does not open", e);
            }
        }
    }
}
