/*
 * Runs the startup sync through SplashPresenter and reacts to its SplashView callbacks: a sync
 * label while data loads, an error panel with retry on failure, and an update dialog when a newer
 * version exists. Accepting the update opens its URL and closes the screen. Declining routes by
 * login state to login, the main screen or the disclaimer. Each route finishes this activity so it
 * leaves the back stack.
 */
package com.valteza.patient.Activity.splash;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.Login.DisclaimerActivity;
import com.valteza.patient.Activity.Login.loginActivity;
import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Bean.AppVersion;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.Dialog.UpdatView;
import com.valteza.patient.Dialog.UpdateDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.SharedPreferencesUtils;
import com.valteza.patient.Utils.Util;

/**
 * 启动页：同步数据，失败时可以重试，有新版本时提示更新，然后转到主页、免责声明或登录
 */
public class LaunchActivity extends EduActivity implements SplashView, UpdatView {

    private TextView mTvSync;
    private LinearLayout mLinError;
    private Button mBtnRetry;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_launch);
    }

    @Override
    public void init() {
        mTvSync = (TextView) findViewById(R.id.tv_sync);
        mLinError = (LinearLayout) findViewById(R.id.lin_error);
        mBtnRetry = (Button) findViewById(R.id.btn_retry);
        mBtnRetry.setOnClickListener(this);
        launch();
    }

    // 每次启动用新的 Presenter，上一次失败的状态不会留下
    private void launch() {
        // The error panel is hidden before each attempt so a retry does not keep showing the
        // earlier failure.
        mLinError.setVisibility(View.GONE);
        new SplashPresenter(this, this).launch();
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_retry) {
            launch();
        }
    }

    @Override
    public void ShowSynchronousData() {
        mTvSync.setVisibility(View.VISIBLE);
    }

    @Override
    public void DissSynchronousData() {
        mTvSync.setVisibility(View.GONE);
        // "isFirst" is set to "0" only when a sync completes; a failed sync leaves it unchanged.
        SharedPreferencesUtils.setParam(this, "isFirst", "0");
    }

    @Override
    public void ErrorSynchronousData() {
        mTvSync.setVisibility(View.GONE);
        mLinError.setVisibility(View.VISIBLE);
    }

    @Override
    public void tipUpdataDiolag(AppVersion appVersion) {
        new UpdateDialog(this, this, appVersion).show();
    }

    @Override
    public void update(String url) {
        // ACTION_VIEW hands the URL to whatever app handles it, and finish keeps the user from
        // coming back to the splash.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        finish();
    }

    // 不更新时按登录状态继续
    @Override
    public void unUpDate() {
        // Routing works like this: an empty token goes to login, a token with statement "1" goes
        // to the main screen, and any other statement, including null, goes to the disclaimer.
        if (Util.isEmpty(Token.getToken())) {
            intentLoginActitity();
        } else if ("1".equals(Token.getStatement())) {
            intentMainActivity();
        } else {
            initentDisclaimerActivity();
        }
    }

    /**
     * Finishing right after the start means back on the next screen does not return here.
     */
    private void IntentActivity(Class activityClass) {
        startActivity(new Intent(this, activityClass));
        finish();
    }

    @Override
    public void intentMainActivity() {
        IntentActivity(MainActivity.class);
    }

    @Override
    public void intentLoginActitity() {
        IntentActivity(loginActivity.class);
    }

    @Override
    public void initentDisclaimerActivity() {
        IntentActivity(DisclaimerActivity.class);
    }

    @Override
    public void intentGuideActivity() {
    }

    @Override
    public void intentEditmessageActivity() {
    }
}
