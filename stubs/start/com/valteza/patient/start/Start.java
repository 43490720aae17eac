// The start command's host: runs the app under Robolectric as a user launches it. Starts the
// backend stand-in, launches the manifest's launcher activity with the Application, follows the
// screens it opens, prints the screen reached with its visible texts and saves a screenshot to
// target/start.png. Run: mvn -q test -Dtest=Start
package com.valteza.patient.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valteza.patient.Activity.splash.LaunchActivity;
import com.valteza.patient.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppHarness {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (Activity next = next(); next != null; next = next()) {
            screen = next;
        }
        waitFor(() -> false);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts(screen));
        System.out.println("Screenshot: target/start.png");
    }
}
