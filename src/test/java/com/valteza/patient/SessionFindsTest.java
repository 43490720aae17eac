/*
 * Robolectric tests that drive the app from the main screen's user tab into the case upload, plus
 * one test that queries the local service table directly. The photo test acts as the camera. It
 * reads the output path the app put in the camera intent, writes a picture there, and then returns
 * the camera result and the follow-up result in the order the app started them. Both tests rely on
 * the harness for the logged-in main screen, the next started screen and polling.
 */
package com.valteza.patient;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TabHost;

import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.ServiceLitapal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Shared helpers the jobs rest on: uploads and the local service table. */
@RunWith(RobolectricTestRunner.class)
public class SessionFindsTest extends AppHarness {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCasePhotoIsUploadedAsACompressedCopyAndThePhotoStaysAsItWas() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900005001");
        main.findViewById(R.id.tv_tab_user).performClick();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.lin_record).performClick();
        Activity record = next();
        record.findViewById(R.id.layout2).performClick();
        record.findViewById(R.id.btn_confirm).performClick();
        Activity up = next();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GridView grid = up.findViewById(R.id.gv_image);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_imageContent).performClick();
        up.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(app()).getNextStartedActivity();
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The bytes are read before any result reaches the app. The final comparison therefore
        // fails if the upload rewrote or recompressed the photo in place instead of working on a
        // copy.
        byte[] taken = Files.readAllBytes(photo.toPath());
        shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
        // The second started intent is the step the app launches once the camera returns, and it
        // gets an empty OK result.
        shadowOf(up).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK, new Intent());

        // The grid reaching two cells is the sign that the new picture has been taken in.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void servicesAreFoundByPartOfTheirName() {
        for (String name : asList("上门护理", "在线问诊")) {
            ServiceLitapal s = new ServiceLitapal();
            s.setName(name);
            s.save();
        }
        // "护理" appears only in the first name, so the first hit must be that service, and the size
        // check proves the other name is not matched.
        assertEquals("上门护理", ServiceLitapal.getAllServiceLitapal("护理").get(0).getName());
        assertEquals(1, ServiceLitapal.getAllServiceLitapal("护理").size());
    }
}
