package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Photos decoded on the device, and paying with WeChat on each screen that sells something. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends AppHarness {

    /** A request of the logged-in user to the backend stand-in, for setup; returns its data. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("userId=" + Token.getId() + "&token=" + Token.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + path)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        Map<String, Object> env = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
        assertEquals(String.valueOf(env.get("msg")), "1", env.get("status"));
        return (Map<String, Object>) env.get("data");
    }

    private static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenForTheAvatarIsDecodedUploadedAndSaved() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900004001");
        post("clientInfo/userUpdate.json", "name", "钱丽", "sex", "0", "birth", "1990-01-01", "idNo", "110101199001011234",
                "cityCode", "110100", "address", "长安街1号");
        main.findViewById(R.id.tv_tab_user).performClick();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.lin_user_info).performClick();
        Activity info = next();
        assertTrue(waitFor(() -> texts(info).contains("长安街1号")));

        // The camera writes a real picture where the app asked; the crop keeps it in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.lay_head).performClick();
        info.findViewById(R.id.btn_camera).performClick();
        Intent camera = nextIntent();
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(info).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));

        info.findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(info::isFinishing));
        assertTrue(server.user("13900004001").get("headPic").startsWith("http://api.example/files/"));
        assertEquals(server.user("13900004001").get("headPic"), post("clientInfo/userInfo.json").get("headPic"));
    }
}
