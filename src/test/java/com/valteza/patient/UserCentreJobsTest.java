/*
 * Tests of the user centre's screens, each opened from a row of the main screen's user tab and
 * driven by clicks, typed text, wheel pickers and SMS-code confirmation. Results from child
 * screens are handed back explicitly once the child finishes. Camera and crop steps are acted out
 * by writing files where the app's intents point. Checks read both the screens' texts and the test
 * server's stored user, and most end by confirming that the session-carrying calls did not go over
 * plain HTTP. Several helpers here are shared with the other user-centre tests.
 */
package com.valteza.patient;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.netease.nimlib.sdk.CloudSide;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Activity.splash.LaunchActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Ui.Wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;

/** The user centre's jobs: profile, phone number, health file, own cases, feedback, family members. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest extends AppHarness {

    static Activity userCentreRow(MainActivity main, int row) {
        // The user tab must be showing before the row is looked up in the host's current view.
        click(main, R.id.tv_tab_user);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(row).performClick();
        return next();
    }

    /** None of these calls carrying the session went in plain HTTP. */
    private static boolean noneInClear(String... urls) {
        // Each address is checked against the server's record of plain HTTP requests, and any
        // single hit makes the result false.
        return asList(urls).stream().noneMatch(server::heardInClear);
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(waitFor(finished::isFinishing));
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static Intent nextIntent() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call takes the next one,
        // and the assignment inside the lambda keeps it. On timeout the result is null.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void wheelTo(Activity a, int index) {
        ((WheelView) a.findViewById(R.id.weelview)).setCurrentItem(index);
        click(a, R.id.btn_wheel_confirm);
    }

    /** In the date popup, turns the year wheel back and confirms. */
    private static void pickDate(int yearsBack) {
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        WheelView year = (WheelView) ((ViewGroup) popup.findViewById(R.id.tp_test)).getChildAt(0);
        // Stepping the year wheel's index back by yearsBack moves the year that many steps back
        // from where the popup opened.
        year.setCurrentItem(year.getCurrentItem() - yearsBack);
        popup.findViewById(R.id.tv_ok).performClick();
    }

    /** On a phone + SMS code screen: asks for the code, types it and confirms. */
    private static void confirmPhone(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.btn_verification);
        // The code is polled for because the server issues it only after handling the request.
        waitFor(() -> server.codeFor(phone) != null);
        type(a, R.id.et_code, server.codeFor(phone));
        click(a, R.id.btn_confirm);
    }

    static View rowWith(ListView list, String text) {
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // String.valueOf joins the row's texts into one string, so the match is by
                // substring and "赵父" finds the row labelled "赵父 (父亲)".
                if (String.valueOf(texts(list.getChildAt(i))).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void editingTheProfileSavesEveryFieldAndTheUploadedAvatar() throws Exception {
        MainActivity main = MainScreenTest.openMain("13900003001");
        Activity info = userCentreRow(main, R.id.lin_user_info);
        // The phone shows masked, keeping only the first three and last four digits.
        assertTrue(waitFor(() -> texts(info).contains("139****3001")));
        type(info, R.id.et_name, "赵敏");
        type(info, R.id.et_card, "110101199001011234");
        type(info, R.id.et_address, "人民路1号");
        click(info, R.id.rel_sex);
        // Index 1 of the sex wheel is stored as "1" and shown as 男.
        wheelTo(info, 1);
        click(info, R.id.rel_date);
        pickDate(30);
        click(info, R.id.rel_city);
        Activity city = next();
        click(city, R.id.lay_keyword);
        type(city, R.id.et_keyword, "成都");
        // Picking 成都 stores the city code "510100", which is checked below.
        rowWith(city.findViewById(R.id.lv_keyword_city), "成都").findViewById(R.id.tv_city_name).performClick();
        returnResult(info, city);

        // The camera writes a picture where the app asked; the crop keeps it in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info, R.id.lay_head);
        click(info, R.id.btn_camera);
        Intent camera = nextIntent();
        // The picture is written to the path the app put in EXTRA_OUTPUT, as a camera app would
        // write it.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The second intent is the step the app starts after the camera, and an empty OK result
        // leaves the picture where it is.
        shadowOf(info).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));

        click(info, R.id.tv_finish);
        assertTrue(waitFor(info::isFinishing));
        Map<String, String> user = server.user("13900003001");
        assertEquals(asList("赵敏", "1", "110101199001011234", "510100", "人民路1号"),
                asList(user.get("name"), user.get("sex"), user.get("idNo"), user.get("city"), user.get("address")));
        // The avatar is stored as a server file address, and the token holds the same value.
        assertTrue(user.get("headPic").startsWith("http://api.example/files/"));
        assertEquals(user.get("headPic"), Token.getHeadPic());
        Activity again = userCentreRow(main, R.id.lin_user_info);
        // The birth date is compared with what the server stored, so the test needs no date format
        // of its own.
        assertTrue(waitFor(() -> texts(again).containsAll(asList("赵敏", "男", "成都", "人民路1号", user.get("birth")))));
        assertTrue(noneInClear("http://app.example/clientInfo/userUpdate.json", "http://app.example/clientInfo/userInfo.json"));
    }

    @Test
    public void changingThePhoneNumberNeedsTheCodeSentToTheNewNumber() {
        MainActivity main = MainScreenTest.openMain("13900003011");
        // The user id is read before the change to prove the new number belongs to the same
        // account.
        String userId = Token.getId();
        Activity info = userCentreRow(main, R.id.lin_user_info);
        click(info, R.id.rel_phone);
        Activity edit = next();
        // The code is sent to the new number, and entering it completes the change.
        confirmPhone(edit, "17700003012");
        returnResult(info, edit);
        assertTrue(texts(info).contains("177****3012"));
        assertEquals(userId, server.user("17700003012").get("userId"));
        assertEquals("17700003012", Token.getPhone());
    }

    @Test
    public void theHealthFileIsSavedByTheRecordScreensSaveButton() {
        MainActivity main = MainScreenTest.openMain("13900003021");
        Activity record = userCentreRow(main, R.id.lin_record);
        assertTrue(waitFor(() -> texts(record).contains("用户3021")));
        type(record, R.id.et_job, "教师");
        type(record, R.id.et_agfood, "海鲜");
        type(record, R.id.et_agpill, "青霉素");
        click(record, R.id.tv_finish);
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("青霉素", server.user("13900003021").get("agpill"));
        Activity again = userCentreRow(main, R.id.lin_record);
        assertTrue(waitFor(() -> texts(again).containsAll(asList("教师", "海鲜", "青霉素"))));
        assertTrue(noneInClear("http://app2.clinic.example/healthmdy.json", "http://app2.clinic.example/healthqry.json"));
    }

    @Test
    public void aCaseIWriteMyselfShowsInTheListAndOpensAgain() {
        MainActivity main = MainScreenTest.openMain("13900003031");
        Activity record = userCentreRow(main, R.id.lin_record);
        click(record, R.id.layout2);
        click(record, R.id.btn_confirm);
        Activity up = next();
        type(up, R.id.et_hospital, "第一人民医院");
        click(up, R.id.ll_time);
        // One year back keeps the visit date in the past.
        pickDate(1);
        type(up, R.id.et_doctorname, "孙医生");
        type(up, R.id.et_jibing, "感冒");
        type(up, R.id.et_result, "上呼吸道感染");
        click(up, R.id.tv_medicine);
        type(up, R.id.et_medicine, "多喝水");
        click(up, R.id.tv_finish);
        returnResult(record, up);

        View row = rowWith(record.findViewById(R.id.lv_forum), "第一人民医院");
        // "自传" marks a case the user wrote themselves.
        assertTrue(texts(row).containsAll(asList("自传", "孙医生", "感冒")));
        row.findViewById(R.id.img_look_detail).performClick();
        Activity detail = next();
        assertTrue(waitFor(() -> texts(detail).containsAll(asList("电子病历详情", "第一人民医院", "上呼吸道感染", "多喝水"))));
        assertTrue(noneInClear("http://app2.clinic.example/submitmdcrecord.json", "http://app2.service.example/medicalist.json", "http://app.example/medicaldetail.json"));
    }

    @Test
    public void feedbackIsSentFromTheSettings() {
        Activity settings = userCentreRow(MainScreenTest.openMain("13900003041"), R.id.lin_setting);
        click(settings, R.id.rl_feedback);
        Activity feedback = next();
        type(feedback, R.id.et_feedback, "希望增加夜间问诊");
        // The counter shows 8, the number of characters in the typed text.
        assertTrue(texts(feedback).contains("8"));
        click(feedback, R.id.tv_finish);
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(noneInClear("http://app.example/feedBack.json"));
    }

    @Test
    public void aFamilyMemberIsBoundByPhoneSwitchedToAndDeleted() {
        // Launching once syncs the family relations that the relation wheel offers.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        next(); // the login screen, once the start has synced the family relations
        MainActivity main = MainScreenTest.openMain("13900003051");
        String mainId = Token.getId();
        click(main, R.id.tv_family);
        Activity family = next();
        ListView list = family.findViewById(R.id.lv_bank);
        click(family, R.id.lay_add_card);
        Activity add = next();
        type(add, R.id.et_name, "赵父");
        click(add, R.id.rel_sex);
        wheelTo(add, 1);
        click(add, R.id.rel_age);
        pickDate(60);
        click(add, R.id.rel_relation);
        // Relation index 0 shows as 父亲 in the row label checked below.
        wheelTo(add, 0);
        click(add, R.id.rel_phone);
        Activity bind = next();
        confirmPhone(bind, "19900003052");
        returnResult(add, bind);
        click(add, R.id.btn_confirm);
        returnResult(family, add);
        // The date set sixty years back shows in the row as 60岁.
        assertTrue(texts(rowWith(list, "赵父 (父亲)")).contains("60岁"));

        // Switching makes the member the app's user and logs the IM in as the member.
        Map<String, String> member = server.user("19900003052");
        rowWith(list, "赵父").findViewById(R.id.lin_change).performClick();
        assertTrue(waitFor(() -> member.get("userId").equals(Token.getId())));
        assertTrue(waitFor(() -> member.get("accId").equals(CloudSide.account())));

        // The row marked as the main account switches back, restoring the first user's id.
        rowWith(list, "(主账号)").findViewById(R.id.lin_change).performClick();
        assertTrue(waitFor(() -> mainId.equals(Token.getId())));
        rowWith(list, "赵父").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> !String.valueOf(texts(list)).contains("赵父")));
        // After deletion the member's mainId is its own userId and no longer the main account's.
        assertEquals(member.get("userId"), server.user("19900003052").get("mainId"));
        assertTrue(noneInClear("http://app2.patient-service.example/family/list.json", "http://app2.patient-service.example/family/change.json", "http://app2.patient-service.example/family/delete.json"));
    }
}
