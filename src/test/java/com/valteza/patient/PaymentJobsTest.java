/*
 * Covers an avatar photo decoded from a real PNG and each purchase flow paid through the WeChat
 * fake. payWithWeChat taps the WeChat option on an open payment panel. It then checks that the
 * app's WXPayEntryActivity opened and finished, and only primes a paid result when asked to.
 * nextIntent waits for the app to start an activity and returns the intent. The tests then check
 * what the harness server recorded: the signing hospital, the stored head picture, and whether the
 * doctor endpoints were reached without encryption.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.MakeCall.MakeCallOkActivity;
import com.valteza.patient.Activity.Service.ServiceDetail.ServiceDetailActivity;
import com.valteza.patient.Activity.Usercentre.Consume.WithdrawalsSuccedActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Photos decoded on the device, and paying with WeChat on each screen that sells something. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends AppHarness {

    /** Pays on the screen's open payment panel with WeChat, which answers through the app's WXPayEntryActivity. */
    private static void payWithWeChat(View screen, boolean paid) {
        // No result is primed when paid is false, and the unpaid test counts that as the user
        // cancelling.
        if (paid) {
            WXAPIFactory.setNextPayResult(0);
        }
        screen.findViewById(R.id.ll_weixin).performClick();
        Activity answer = next();
        // The entry activity must both open and finish, so WeChat's answer reaches the app and the
        // screen does not stay up.
        assertTrue(answer instanceof WXPayEntryActivity && answer.isFinishing());
    }

    private static void payWithWeChat(Activity screen, boolean paid) {
        // The decor view covers the whole window, so ll_weixin is found wherever the panel sits.
        payWithWeChat(screen.getWindow().getDecorView(), paid);
    }

    private static Intent nextIntent() {
        // The one-slot array carries the intent out of the lambda. It stays null if nothing starts
        // before waitFor gives up.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenForTheAvatarIsDecodedUploadedAndSaved() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900004001");
        // A full profile is saved first, and the info screen must show its address before the
        // avatar is changed.
        DoctorJobsTest.post("clientInfo/userUpdate.json", "name", "钱丽", "sex", "0", "birth", "1990-01-01", "idNo", "110101199001011234",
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
        // The file is written at the path the app put in EXTRA_OUTPUT, standing in for the camera.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // A 64×64 solid red PNG at quality 100 gives the app a real image to decode.
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first result answers the camera and leads to the crop request, which the next result
        // answers with an empty intent.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(info).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));

        info.findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(info::isFinishing));
        // The server must keep a URL under its files path, and the profile read back must return
        // the same URL.
        assertTrue(server.user("13900004001").get("headPic").startsWith("http://api.example/files/"));
        assertEquals(server.user("13900004001").get("headPic"), DoctorJobsTest.post("clientInfo/userInfo.json").get("headPic"));
    }

    @Test
    public void anUnpaidSigningStaysUnpaidAndTheDoctorIsThenConsultedPayingWithWeChat() {
        Activity detail = ConsultJobsTest.openDoctor(ConsultJobsTest.openMain("13900004011"), "李秀英");
        View pay = ConsultJobsTest.startSigning(detail);
        // WeChat answers unpaid (the user cancelled): nobody is signed, and the page stays usable.
        payWithWeChat(detail, false);
        // The condition is never true, so this is a fixed pause of 20 for any late answer.
        waitFor(() -> false, 20);
        // The payment panel stays visible, so the page can still be used.
        assertEquals(View.VISIBLE, pay.getVisibility());

        Activity inquiry = ConsultJobsTest.answerQuestionnaire(detail);
        payWithWeChat(inquiry, true);
        Activity chat = next();
        assertTrue(chat instanceof ChatAndDoctorInforActivity);
        assertTrue(waitFor(() -> ConsultJobsTest.has(chat.getWindow().getDecorView(), "您好，我是李秀英医生")));
        // The consultation's payment is not taken for the signing left unpaid.
        assertFalse(waitFor(() -> server.user("13900004011").get("signHosId") != null, 25));
    }

    @Test
    public void signingOnTheDoctorsPagePaidWithWeChat() {
        Activity detail = ConsultJobsTest.openDoctor(ConsultJobsTest.openMain("13900004021"), "李秀英");
        ConsultJobsTest.startSigning(detail);

        payWithWeChat(detail, true);
        assertTrue(ConsultJobsTest.toast("签约成功"));
        // Signing with this doctor records hospital "2002" for the user.
        assertEquals("2002", server.user("13900004021").get("signHosId"));
        // Neither doctor endpoint may have been heard unencrypted.
        assertFalse(server.heardInClear("http://api.example/doctorInfo/doctorDetail.json") || server.heardInClear("http://api.example/doctorInfo/sign.json"));
    }

    @Test
    public void signingFromTheConsultationsDoctorTabWithWeChat() {
        Activity inquiry = ConsultJobsTest.answerQuestionnaire(
                ConsultJobsTest.openDoctor(ConsultJobsTest.openMain("13900004031"), "李秀英"));
        // The Alipay fake is primed, so the consultation paid through ll_zifu goes through and
        // opens the chat.
        PayTask.setNextResultStatus("9000");
        inquiry.findViewById(R.id.ll_zifu).performClick();
        ChatAndDoctorInforActivity chat = (ChatAndDoctorInforActivity) next();
        // layout2 switches the chat to its doctor tab, whose view is then searched.
        chat.findViewById(R.id.layout2).performClick();
        View doctor = chat.getTabHost().getCurrentView();
        assertTrue(waitFor(() -> texts(doctor).contains("李秀英")));
        doctor.findViewById(R.id.btn_adddirectory).performClick();
        doctor.findViewById(R.id.tv_sign).performClick();
        // The sign tap has to bring up the payment panel before WeChat is tapped.
        assertTrue(waitFor(() -> doctor.findViewById(R.id.rel_zifufangsi).getVisibility() == View.VISIBLE));
        payWithWeChat(doctor, true);
        assertTrue(ConsultJobsTest.toast("签约成功"));
        assertEquals("2002", server.user("13900004031").get("signHosId"));
        // This flow's endpoints are under app.example, not the api.example paths the doctor's page
        // uses.
        assertFalse(server.heardInClear("http://app.example/doctorInfo/detail.json") || server.heardInClear("http://app.example/doctorInfo/sign.json"));
    }

    @Test
    public void aServicePackageBoughtWithWeChatIsRefundedThroughWeChat() {
        MainActivity main = ConsultJobsTest.openMain("13900004041");
        // The push intent opens the package page, and the buy button shows only once the package
        // has loaded.
        Activity page = Robolectric.buildActivity(ServiceDetailActivity.class, ConsultJobsTest.packagePush()).setup().get();
        View buy = page.findViewById(R.id.btn_confirm);
        assertTrue(waitFor(() -> buy.getVisibility() == View.VISIBLE));
        buy.performClick();
        payWithWeChat(page, true);
        // A paid package leads to the MakeCallOkActivity screen.
        assertTrue(next() instanceof MakeCallOkActivity);

        // 消费记录: the package paid with WeChat is refunded through WeChat.
        main.findViewById(R.id.tv_tab_user).performClick();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.lin_consume).performClick();
        Activity consume = next();
        // The controller is captured while it is the consumption list's, so the pause and resume
        // further down still reach that screen after the refund screen opens.
        ActivityController<? extends Activity> consumeScreen = controller;
        ListView list = consume.findViewById(R.id.listview);
        assertTrue(waitFor(() -> texts(list).contains("慢病管理套餐")));
        // findViewById returns the first refund button in the list, which belongs to the one
        // package bought.
        View refund = list.findViewById(R.id.tv_refund);
        assertEquals(View.VISIBLE, refund.getVisibility());
        refund.performClick();
        // The refund only goes ahead after the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(next() instanceof WithdrawalsSuccedActivity);
        // Coming back to the list reloads it, so the refunded state shows.
        consumeScreen.pause().resume();
        assertTrue(waitFor(() -> texts(list).contains("已退款")));
    }
}
