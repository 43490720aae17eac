/*
 * Hosts five bottom tabs in a TabHost driven by a LocalActivityManager: four tabs run embedded
 * activities, and the doctor tab shows a fragment inside this layout. The manager is built in
 * onCreate before super, and this activity forwards its resume, pause and destroy to it. A tab can
 * be chosen by the tab buttons, by intent extras on create or onNewIntent, or by broadcasts
 * handled in MainReceiver. setCurrentTab keeps the button highlight in step with the shown tab.
 * The activity also logs into the IM service, refreshes the unread badge on each resume and
 * broadcasts a chosen city.
 */
package com.valteza.patient.Activity.mvp;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.valteza.patient.Activity.ConstantValue;
import com.valteza.patient.Activity.Consult.ConsultActivity;
import com.valteza.patient.Activity.Doctor.DoctorModuleFragment;
import com.valteza.patient.Activity.FamilyMember.FamilyMemberActivity;
import com.valteza.patient.Activity.Message.MessageActivity;
import com.valteza.patient.Activity.Order.OrderTabFragActivity;
import com.valteza.patient.Activity.Usercentre.UserCentreActivity;
import com.valteza.patient.Activity.Usercentre.Userinfo.EditCityActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Http.MyHttpResponseHandler;
import com.valteza.patient.MV.BusinessClient;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.MV.Response;
import com.valteza.patient.R;
import com.valteza.patient.Ui.cityList.CityBean;
import com.valteza.patient.Utils.SharedPreferencesUtils;

/**
 * 主页：底部标签切换 首页(家庭医生)、我的咨询、找医生、消息、我的；另有家庭账号入口
 */
public class MainActivity extends EduActivity {

    /**
     * Order matters: the buttons must follow the addTab calls in init, since setCurrentTab(i) both
     * shows tab i and highlights tabIds[i].
     */
    private final int[] tabIds = {R.id.tv_tab_consult, R.id.tv_tab_order, R.id.tv_tab_doctor, R.id.tv_tab_message, R.id.tv_tab_user};
    /**
     * Both values are positions in tabIds and in the addTab order: doctor is the third tab and
     * user the fifth.
     */
    private static final int TAB_DOCTOR = 2, TAB_USER = 4;
    /**
     * Request code for EditCityActivity, matched again in onActivityResult.
     */
    private static final int EDIT_CITY = 1;

    private LocalActivityManager activityManager;
    private TabHost tabHost;
    private TextView mTvUnread;
    private MainReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so the manager already exists when init passes it to
        // tabHost.setup; true puts it in single mode, where only the current tab's activity is
        // kept resumed.
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void init() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // The TabHost needs this manager before any tab with Intent content is added; adding such
        // a tab without it throws.
        tabHost.setup(activityManager);
        addTab("consult", new Intent(this, ConsultActivity.class));
        addTab("order", new Intent(this, OrderTabFragActivity.class));
        // Index 2 uses the in-layout view lin_doctor instead of an activity, and the fragment for
        // it is placed into fl_doctor just below.
        tabHost.addTab(tabHost.newTabSpec("doctor").setIndicator("doctor").setContent(R.id.lin_doctor));
        addTab("message", new Intent(this, MessageActivity.class));
        addTab("user", new Intent(this, UserCentreActivity.class));
        // commit only schedules the transaction, so the fragment is attached after init returns,
        // not at this line.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_doctor, new DoctorModuleFragment(this, "")).commit();
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tv_family).setOnClickListener(this);
        findViewById(R.id.tv_city).setOnClickListener(this);
        mTvUnread = (TextView) findViewById(R.id.tv_unread);

        // One receiver takes both the Main_CHANGE and "MyReceiver" actions; onDestroy unregisters
        // it, so registration and removal stay paired.
        receiver = new MainReceiver();
        IntentFilter filter = new IntentFilter(ConstantValue.Main_CHANGE);
        filter.addAction("MyReceiver");
        registerReceiver(receiver, filter);

        // Applies any tab request from the launch intent; with neither extra present, the current
        // tab is left as it is.
        selectTab(getIntent());
        loginIM();
    }

    private void addTab(String tag, Intent intent) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see these extras instead of the
        // launch ones.
        setIntent(intent);
        selectTab(intent);
    }

    // TO_CONSULT 转到首页，CurrentTab 转到指定标签
    private void selectTab(Intent intent) {
        // TO_CONSULT wins when both extras are present; for example, TO_CONSULT true with
        // CurrentTab 4 shows tab 0.
        if (intent.getBooleanExtra("TO_CONSULT", false)) {
            setCurrentTab(0);
        } else if (intent.hasExtra("CurrentTab")) {
            setCurrentTab(intent.getIntExtra("CurrentTab", 0));
        }
    }

    /**
     * Public so other code holding this activity can switch tabs; exactly one button, the one at
     * index, ends up selected and the rest are cleared.
     */
    public void setCurrentTab(int index) {
        tabHost.setCurrentTab(index);
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    @Override
    public void onClickEvent(View view) {
        // Family and city are handled first and return; any other id is matched against tabIds,
        // and an id matching none changes nothing.
        if (view.getId() == R.id.tv_family) {
            startActivity(new Intent(this, FamilyMemberActivity.class));
            return;
        }
        if (view.getId() == R.id.tv_city) {
            // Started for a result so the chosen city comes back to onActivityResult under
            // EDIT_CITY.
            startActivityForResult(new Intent(this, EditCityActivity.class), EDIT_CITY);
            return;
        }
        for (int i = 0; i < tabIds.length; i++) {
            if (view.getId() == tabIds[i]) {
                setCurrentTab(i);
            }
        }
    }

    // 找医生选了城市：显示城市名，医生列表换成该城市
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful EDIT_CITY result is handled; a cancelled pick leaves the city label
        // and doctor list unchanged.
        if (requestCode == EDIT_CITY && resultCode == RESULT_OK) {
            CityBean city = (CityBean) data.getSerializableExtra("hotcity");
            ((TextView) findViewById(R.id.tv_city)).setText(city.getCityName());
            // The city code reaches the doctor list by broadcast on the "MyFoumModuleReceiver"
            // action, so whichever receiver listens there must read the "cityCode" extra.
            sendBroadcast(new Intent("MyFoumModuleReceiver").putExtra("cityCode", city.getCityCode()));
        }
    }

    /**
     * 登录网易云信，成功后保存账号供下次启动自动登录
     */
    private void loginIM() {
        // Credentials come from Token, and the callback runs later; onFailed and onException do
        // nothing, so a failed login is tried again only when a "LoginWYYX" broadcast calls
        // loginIM.
        NIMClient.getService(AuthService.class).login(new LoginInfo(Token.getAccId(), Token.getAccPwd()))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // The account and token are saved under these two key names, so any code
                        // that reads the saved login back must use the same strings.
                        SharedPreferencesUtils.setParam(MainActivity.this, "WYYaccountpatient", loginInfo.getAccount());
                        SharedPreferencesUtils.setParam(MainActivity.this, "WYYtokenpatient", loginInfo.getToken());
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * 未读消息数
     */
    private void getTopUnReadNum() {
        RequestParams params = new RequestParams();
        params.put("userId", Token.getId());
        params.put("token", Token.getToken());
        // Posts the user id and token; only a successful response touches the badge, so a failed
        // request leaves the last count on screen.
        BusinessClient.post("http://api.example/messageInfo/msgunreadno.json", params, new MyHttpResponseHandler() {
            @Override
            public void onMyResponse(Response response) {
                if (response.isSucceed()) {
                    String count = response.getString("count");
                    mTvUnread.setText(count);
                    // A count of "0" hides the badge, while any other text, such as "3", is shown
                    // as is.
                    mTvUnread.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * A "MyReceiver" action always opens the doctor tab regardless of extras; other intents are
     * routed by the "start" extra, and a missing or unknown value does nothing.
     */
    private class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("MyReceiver".equals(intent.getAction())) {
                setCurrentTab(TAB_DOCTOR);
                return;
            }
            String start = intent.getStringExtra("start");
            if ("getTopUnReadNum".equals(start)) {
                getTopUnReadNum();
            } else if ("LoginDown".equals(start)) {
                setCurrentTab(0);
            } else if ("LoginWYYX".equals(start)) {
                loginIM();
            } else if ("OpenLeftMenu".equals(start)) {
                // The user tab is opened by sending this activity an intent with CurrentTab set to
                // TAB_USER, which selectTab handles whether it arrives in onCreate or onNewIntent.
                startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("CurrentTab", TAB_USER));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The embedded tab activity is resumed after this one, and the unread badge is refreshed
        // every time the screen returns.
        activityManager.dispatchResume();
        getTopUnReadNum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the embedded activities are being finished along
        // with this one.
        activityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in init, then destroys the embedded tab activities.
        unregisterReceiver(receiver);
        activityManager.dispatchDestroy(isFinishing());
    }

    // 标签页里的界面不处理返回键，由这里退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The whole task moves to the background instead of finishing, so the tab activities
            // and their state survive; returning true skips the default back handling.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
