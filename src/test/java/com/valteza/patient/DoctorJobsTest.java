/*
 * Exercises doctor flows through the real screens against the test server: the doctor list with
 * refresh and paging, a profile with favouring, the favourites list with long-press removal, and a
 * paid consultation's doctor tab and closing evaluation. post() talks straight to the server under
 * the logged-in user's token, to set up data or read back state without the UI. drag(), row() and
 * rows() are shared helpers that DoctorListTest imports. Each test opens the main screen itself
 * and keeps it in main, so userCentreRow() can switch tabs on it.
 */
package com.valteza.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valteza.patient.Activity.Doctor.Doctordetail.DoctorDetailActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.NewEvaluate.NewEvaluateActivity;
import com.valteza.patient.Activity.Usercentre.Collect.UserCollectActivity;
import com.valteza.patient.Activity.Usercentre.Evaluate.UserEvaluateActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Doctors: the list, a profile and favouring him, my favourites, and a consultation's doctor tab and evaluation. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest extends AppHarness {
    private MainActivity main;

    @Before
    public void touchMode() {
        // The test's touches go straight to the views, so the window would stay out of touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** A slow finger drag (no fling) from one height to another. */
    static void drag(View view, float fromY, float toY) {
        // Ten moves a second apart in event time, in equal steps, keep the velocity low so the
        // list sees a drag and not a fling. For example, 50 to 600 moves 55 pixels per step. Every
        // event uses x = 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // The up event comes a second after the last move and at the final height, so no extra
        // distance is added at release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static int rows(ListView list) {
        // getCount includes header and footer views, so both are subtracted to leave only data
        // rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, String text) {
        // Only rows currently attached as children are searched, so a row scrolled out of view is
        // not found. The error message lists every text of the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    private Activity userCentreRow(int row) {
        // Opens the user tab, clicks the row with the given id in its content and returns the
        // screen that click started.
        main.findViewById(R.id.tv_tab_user).performClick();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(row).performClick();
        return next();
    }

    /** A request of the logged-in user to the backend stand-in, for setup and checks; returns its data. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String path, String... kv) throws Exception {
        // Form-encoded body: userId and token of the current login come first, then each pair,
        // with only values URL-encoded. kv must have even length; an odd one reads past the array.
        StringBuilder body = new StringBuilder("userId=" + Token.getId() + "&token=" + Token.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        // The request goes through an HTTP proxy on the test server's port, so the URL's host
        // never has to resolve.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + path)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        // setDoOutput makes the connection a POST carrying the body.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The reply is a JSON envelope parsed into a Map. Status must equal "1", with msg shown on
        // failure, and only the data member is returned, cast unchecked.
        Map<String, Object> env = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
        assertEquals(String.valueOf(env.get("msg")), "1", env.get("status"));
        return (Map<String, Object>) env.get("data");
    }

    @Test
    public void theDoctorListLoadsRefreshesWithTheLocationAndPages() {
        main = MainScreenTest.openMain("13900002001");
        main.findViewById(R.id.tv_tab_doctor).performClick();
        ListView list = main.findViewById(R.id.lv_forum);
        // With no city set, the first page has five doctors.
        assertTrue(waitFor(() -> rows(list) == 5));
        assertTrue(texts(list).containsAll(Arrays.asList("王建国     全科医学科", "北京协和医院", "签约数：120", "好评率：96%", "m")));

        // A location fix, then pulling the list down reloads it with each doctor's distance.
        SharedPreferencesUtils.setParam(app(), "Globallongitude", "116.400000");
        SharedPreferencesUtils.setParam(app(), "Globallatitude", "39.900000");
        // A drag from near the top down 550 pixels pulls the list to refresh.
        drag(list, 50, 600);
        assertTrue(waitFor(() -> texts(list).containsAll(Arrays.asList("1.97km", "4.57km"))));

        // Scrolling to the end asks for page 2: there is none.
        drag(list, 370, 10);
        drag(list, 370, 10);
        assertTrue(waitFor(() -> texts(list).contains("没有更多数据了")));
        assertEquals(5, rows(list));
    }

    @Test
    public void aDoctorsProfileShowsHisEvaluationsAndIsFavouritedAndUnfavourited() throws Exception {
        main = MainScreenTest.openMain("13900002002");
        // The evaluation is posted under hosId 2002 before the list opens, so its reviewer and tag
        // appear on that profile.
        post("submitimpress.json", "hosId", "2002", "point", "4", "tags", "401");
        main.findViewById(R.id.tv_tab_doctor).performClick();
        ListView list = main.findViewById(R.id.lv_forum);
        assertTrue(waitFor(() -> texts(list).contains("李秀英     儿科")));
        row(list, "李秀英     儿科").performClick();
        Activity detail = (DoctorDetailActivity) next();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick(); // no location: not now
        assertTrue(waitFor(() -> texts(detail).contains("李秀英")));
        assertTrue(texts(detail).containsAll(Arrays.asList("北京大学第一医院", "用户2002", "耐心")));

        TextView favourite = detail.findViewById(R.id.tv_finish);
        // Each toggle is checked twice: by the button's text and by the backend's favourites list.
        favourite.performClick();
        assertTrue(waitFor(() -> "取消收藏".equals(favourite.getText().toString())));
        assertEquals("李秀英", ((List<Map<String, Object>>) post("collectInfo/list.json").get("doctorList")).get(0).get("name"));
        favourite.performClick();
        assertTrue(waitFor(() -> "收藏".equals(favourite.getText().toString())));
        assertEquals(Collections.emptyList(), post("collectInfo/list.json").get("doctorList"));
    }

    @Test
    public void myFavouritesShowTheDoctorAndALongPressRemovesHim() throws Exception {
        main = MainScreenTest.openMain("13900002003");
        // The favourite is made through the backend, keyed by hospitalId.
        post("doctorInfo/collect.json", "hospitalId", "2001");
        Activity collects = (UserCollectActivity) userCentreRow(R.id.lin_collect);
        ListView list = collects.findViewById(R.id.listview);
        assertTrue(waitFor(() -> texts(list).contains("王建国     主任医师")));
        assertFalse(texts(list).contains("离线"));

        View row = row(list, "王建国     主任医师");
        // A down event, then one second of main-looper time so the long-press timeout passes while
        // the finger is held, then the up. The dialog that appears is confirmed.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 20, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> texts(collects).contains("暂无收藏的医生")));
        // The backend must hold no favourites afterwards, not just the screen.
        assertEquals(Collections.emptyList(), post("collectInfo/list.json").get("doctorList"));
    }

    /** A paid text consultation with doctor 1001, opened as the questionnaire screen opens it once paid. */
    private ChatAndDoctorInforActivity consultation(String phone) throws Exception {
        main = MainScreenTest.openMain(phone);
        // Same paid order as ConversationTest's helper, but the chat is started directly from a
        // hand-built ChatIntentBean under the ChanBean extra. It carries recId and no orderNo.
        String recId = (String) post("submitmdcqus.json", "hosId", "2001", "doctorId", "1001", "diseId", "1",
                "answer", "[{\"qusId\":\"3\",\"content\":\"咳嗽三天\",\"type\":\"1\"}]").get("recId");
        String payId = (String) post("prdbuy.json", "prdId", "1", "ptype", "1", "type", "1", "recId", recId, "hosId", "2001").get("payId");
        post("paysuccess.json", "type", "2", "payId", payId);
        ChatIntentBean bean = new ChatIntentBean();
        bean.setSessionId("doc1001");
        bean.setSessionName("王建国");
        bean.setDoctorId("1001");
        bean.setHospitalId("2001");
        bean.setRecId(recId);
        bean.setSign("0");
        bean.setMessageStatus("0");
        bean.setMessagetype("1");
        // setup() drives the activity through create, start and resume and returns it without
        // going through next().
        return Robolectric.buildActivity(ChatAndDoctorInforActivity.class, new Intent().putExtra("ChanBean", bean)).setup().get();
    }

    @Test
    public void theConsultationsDoctorTabShowsHisInfo() throws Exception {
        ChatAndDoctorInforActivity chat = consultation("13900002004");
        // layout2 switches the chat screen to its second tab, index 1.
        chat.findViewById(R.id.layout2).performClick();
        assertEquals(1, chat.getTabHost().getCurrentTab());
        View info = chat.getTabHost().getCurrentView();
        assertTrue(waitFor(() -> texts(info).contains("王建国")));
        assertTrue(texts(info).containsAll(Arrays.asList("北京协和医院", "全科医学科", "主任医师", "签约数: 120")));
        // The text-consult entry must be visible on this doctor tab.
        assertEquals(View.VISIBLE, info.findViewById(R.id.lin_imgortext).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void endingTheConsultationRatesTheDoctorWithStarsAndTagsShownInMyEvaluations() throws Exception {
        ChatAndDoctorInforActivity chat = consultation("13900002005");
        View end = chat.findViewById(R.id.tv_finish);
        end.performClick();
        NewEvaluateActivity evaluate = (NewEvaluateActivity) next();
        // The stars take effect once the tags of each rating have arrived.
        Field tagLists = NewEvaluateActivity.class.getDeclaredField("statsListBean");
        tagLists.setAccessible(true);
        assertTrue(waitFor(() -> texts(evaluate).contains("王建国") && read(tagLists, evaluate) != null));
        evaluate.findViewById(R.id.cb_five).performClick();
        ViewGroup tags = evaluate.findViewById(R.id.tag_cloud_view);
        assertEquals(Arrays.asList("非常专业", "态度很好", "医术高明", "回复及时"), texts(tags));
        // Selects the first chip, so its tag must later appear in the user's evaluations.
        tags.getChildAt(0).performClick();
        evaluate.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(evaluate::isFinishing));
        // Once the evaluation is submitted, the end button on the still-open chat must be hidden.
        assertTrue(waitFor(() -> end.getVisibility() == View.GONE));
        // The order list queried with qryType 2 must have this consultation first, with the ended
        // status.
        List<Map<String, Object>> ended = (List<Map<String, Object>>) post("order/client.json", "qryType", "2").get("list");
        assertEquals("已结束", ended.get(0).get("status"));
        // Checks that the server never heard the doctor detail URL in clear during this flow.
        assertFalse(server.heardInClear("http://api.example/doctorInfo/detail.json"));

        Activity mine = (UserEvaluateActivity) userCentreRow(R.id.lin_evaluate);
        assertTrue(waitFor(() -> texts(mine).containsAll(Arrays.asList("王建国", "治疗疾病：感冒发热", "评价:满意", "非常专业"))));
    }

    /**
     * Wraps the checked IllegalAccessException so the call fits inside a waitFor lambda.
     */
    private static Object read(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
