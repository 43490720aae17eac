/*
 * Login screen for signing in with a phone number and a verification code. Text watchers on the
 * three input fields enable the verification button once the phone field holds 11 characters, and
 * the login button once the code field also holds 4. Button clicks pass the trimmed values to
 * LoginPresenter. Results come back through the LoginView callbacks, which start a 60-second
 * MyCount countdown, restore a button after a failure, or open the next activity and finish this
 * one. MyCount and the watchers share the isStart flag, which keeps the verification button
 * disabled while the countdown runs.
 */
package com.valteza.patient.Activity.Login;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Activity.mvp.MainActivity;
import com.valteza.patient.Dialog.LoadingDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.MyToast;
import com.valteza.patient.Utils.Util;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * Describe  :登陆activity
 */

public class loginActivity extends EduActivity implements View.OnFocusChangeListener, LoginView {

    private TextView mTvTitle;
    private ImageView mBtnBack;
    /**
     * These three hold the trimmed field text copied at click time by isCheckOk and
     * codeCheckValue, and typing does not update them.
     */
    private String phoneNum = "";// 手机号码
    private String checkCode = "";// 验证码
    private String inviteCode = "";// 邀请码
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtInvitationCode;
    private Button mBtnVerification;
    private Button mBtnConfirm;
    private LoginPresenter presenter;
    /**
     * Holds the phone, code and invitation fields in that order. initData attaches the same
     * watcher to each one, so editing any field re-runs the button checks, including the optional
     * invitation code.
     */
    private EditText[] mEdittexts;
    private MyCount myCount;
    /**
     * True from the moment MyCount is constructed until its onFinish runs. The text watcher reads
     * it so that typing during the countdown cannot re-enable the verification button.
     */
    private boolean isStart = false;
    private LoadingDialog loading;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void init() {
        // initView must run first, because initData loops over mEdittexts, which initView builds.
        initView();
        initData();
    }

    private void initData() {
        presenter = new LoginPresenter(this, this);
        for (int x = 0; x < mEdittexts.length; x++) {
            setEtInvitTextChangeListener(mEdittexts[x]);
        }
    }

    private void setEtInvitTextChangeListener(EditText mEt) {
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is allowed only with exactly 4 code characters and exactly 11 phone
                // characters, so a 10-character phone or a 5-character code disables it. The
                // invitation field's length is never checked.
                if (mEtCode.getText().length() != 4 || mEtPhone.getText().length() != 11) {
                    // 将按钮设为不可点击的
                    mBtnConfirm.setClickable(false);
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.btn_code_normal);
                } else {
                    // 登录按钮为可点击
                    mBtnConfirm.setClickable(true);
                    mBtnConfirm.setEnabled(true);
                    mBtnConfirm.setBackgroundResource(R.drawable.btn_home_selector);
                }

                if (mEtPhone.getText().length() != 11) {
                    //将按钮设为不可点击的
                    mBtnVerification.setClickable(false);
                    mBtnVerification.setEnabled(false);
                    mBtnVerification.setBackgroundResource(R.drawable.btn_code_normal);

                } else {
                    //获得验证码为点击颜色
                    mBtnVerification.setClickable(true);
                    mBtnVerification.setEnabled(true);
                    mBtnVerification.setBackgroundResource(R.drawable.btn_home_selector);

                }
                //已开始定时的情况下，点击无效
                if (isStart == true) {
                    mBtnVerification.setEnabled(false);
                    mBtnVerification.setClickable(false);
                }


            }
        });

    }

    private void initView() {
        // 是否从引导界面跳转过来
        boolean showBack = this.getIntent().getBooleanExtra("isT", false);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnBack.setVisibility(View.GONE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("登录");
        mTvTitle.setOnClickListener(this);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPhone.setOnFocusChangeListener(this);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtCode.setOnFocusChangeListener(this);
        mEtInvitationCode = (EditText) findViewById(R.id.et_invitation_code);
        mEtInvitationCode.setOnFocusChangeListener(this);
        mBtnVerification = (Button) findViewById(R.id.btn_verification);
        mBtnVerification.setOnClickListener(this);
        mBtnVerification.setEnabled(false);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mEdittexts = new EditText[]{mEtPhone, mEtCode, mEtInvitationCode};
        // 是否从引导界面跳转过来，判断是否显示返回按钮
        if (showBack) {
            mBtnBack.setVisibility(View.VISIBLE);
        } else {
            mBtnBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm: // 登录确认按钮
                ABAppUtil.hideSoftInput(loginActivity.this);
                // isCheckOk runs first and copies all three fields into phoneNum, checkCode and
                // inviteCode. It shows a toast and returns false on an empty phone or code, and &&
                // then skips codeCheckValue.
                if (isCheckOk() && codeCheckValue()) {
                    /**
                     * 对登录按钮设置防重复点击
                     */
                    // 1.点击登录的时候先设为不可点击
                    mBtnConfirm.setClickable(false);
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.btn_code_normal);

                    // The button stays disabled until loginfail restores it or a later edit lets
                    // the watcher enable it again. The success callbacks finish the activity
                    // through IntentActivity.
                    presenter.login(phoneNum, checkCode, inviteCode);
                    //注销云信SDK

                    NIMClient.getService(AuthService.class).logout();

                }
                break;

            case R.id.btn_verification:// 获取验证码按钮
                // codeCheckValue only refreshes phoneNum here. The 11-character rule is enforced
                // by the watcher, which enables this button only when the phone field holds 11
                // characters.
                if (codeCheckValue()) {
                    /**
                     * 禁止用户在定时结束之前多次发送
                     */
                    //1.点击获取验证码的时候先设为不可点击
                    mBtnVerification.setClickable(false);
                    mBtnVerification.setEnabled(false);
                    mBtnVerification.setBackgroundResource(R.drawable.btn_code_normal);
                    // The button comes back either through getVerificationCodeFail or through
                    // MyCount.onFinish, once getVerificationCode has run the countdown.
                    presenter.getVerificationCode(phoneNum);
                }

                break;
            case R.id.btn_back://返回键
                this.finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is never read, so every callback, whether gaining or losing focus, paints the
        // reporting field orange and the other two white.
        switch (v.getId()) {
            case R.id.et_phone:
                mEtPhone.setBackgroundResource(R.drawable.et_login_orange);
                mEtCode.setBackgroundResource(R.drawable.et_login_wihte);
                mEtInvitationCode.setBackgroundResource(R.drawable.et_login_wihte);
                break;
            case R.id.et_code:
                mEtPhone.setBackgroundResource(R.drawable.et_login_wihte);
                mEtCode.setBackgroundResource(R.drawable.et_login_orange);
                mEtInvitationCode.setBackgroundResource(R.drawable.et_login_wihte);
                break;
            case R.id.et_invitation_code:
                mEtPhone.setBackgroundResource(R.drawable.et_login_wihte);
                mEtCode.setBackgroundResource(R.drawable.et_login_wihte);
                mEtInvitationCode.setBackgroundResource(R.drawable.et_login_orange);
                break;
        }
    }

    /***
     * 检测页面信息的完整性
     *
     * @return
     */
    private Boolean isCheckOk() {
        Boolean flag;
        // An empty phone is reported before an empty code, and an empty invitation code is
        // accepted. The login request uses exactly the text captured here.
        phoneNum = mEtPhone.getText().toString().trim();
        checkCode = mEtCode.getText().toString().trim();
        inviteCode = mEtInvitationCode.getText().toString().trim();
        if ("".equals(phoneNum) && phoneNum != null) {
            MyToast.DefaultmakeText(loginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if ("".equals(checkCode) && checkCode != null) {
            MyToast.DefaultmakeText(loginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * LoginView callback that starts a fresh 60,000 ms countdown ticking every 1,000 ms. The
     * button text then shows the remaining seconds until onFinish restores it.
     */
    @Override
    public void getVerificationCode() {

        // 获取验证码的时候重新计时一分钟并显示倒计时
        // 1.设置邀请码按扭禁止点击
        mBtnVerification.setEnabled(false);
        // 2.执行new MyCount(long m,long n)：（m：时间总计，如60*1000，即为60秒;n：onTick 即执行间隔,如1000, 即为1秒钟执行一次）
        myCount = new MyCount(60 * 1000, 1000);
        // 3.执行start()
        myCount.start();
    }

    /**
     * Opens the given activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this one, so pressing
     * Back in the target does not return to the login screen.
     */
    private void IntentActivity(Class activityClass) {
        Intent intent = new Intent(loginActivity.this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空栈顶，仅前端APP保留一个活动实例
        startActivity(intent);
        this.finish();
    }

    @Override
    public void intentMainActivity() {


        IntentActivity(MainActivity.class);

    }


    @Override
    public void getVerificationCodeFail() {
        // 获取邀请码失败，重置按扭
        mBtnVerification.setClickable(true);
        mBtnVerification.setEnabled(true);
        mBtnVerification.setBackgroundResource(R.drawable.btn_home_selector);
    }

    @Override
    public void loginfail(String msg) {
        // A null or empty message falls back to a generic failure text. The login button is then
        // restored from the disabled state set in onClickEvent.
        showToastMessage(Util.isEmpty(msg) ? "请求失败" : msg);
        mBtnConfirm.setClickable(true);
        mBtnConfirm.setEnabled(true);
        mBtnConfirm.setBackgroundResource(R.drawable.btn_home_selector);
    }

    @Override
    public void intentDisclaimerActivity() {

        IntentActivity(DisclaimerActivity.class);
    }

    /**
     * 计时器,验证码
     */
    public class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            // isStart is raised at construction, before start() is called, so the watcher blocks
            // the button as soon as getVerificationCode creates the timer.
            super(millisInFuture, countDownInterval);
            isStart = true;

        }


        /**
         * Integer division truncates, so 42,700 ms left shows as 42 seconds. The text colour is
         * set to white again on every tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished 参数的时间是不停减少的
            mBtnVerification.setText(millisUntilFinished / 1000 + "秒");
            mBtnVerification.setTextColor(Color.parseColor("#ffffff"));

        }

        /**
         * Restores the label, enables the button and clears isStart, so the watcher again bases
         * the button state on the phone length alone.
         */
        @Override
        public void onFinish() {
            //计时完毕后按钮所显示的内容和设为可点击
            mBtnVerification.setText("获取验证码");
            mBtnVerification.setEnabled(true);
            mBtnVerification.setClickable(true);
            mBtnVerification.setBackgroundResource(R.drawable.btn_home_selector);
            isStart = false;
        }
    }

    /**
     * Copies the trimmed phone text into phoneNum and returns true without examining it.
     */
    private Boolean codeCheckValue() {
        Boolean flag = true;
        phoneNum = mEtPhone.getText().toString().trim();
        return flag;
    }


}
