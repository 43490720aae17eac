/*
 * Screen for replacing the account's phone number with a new one, confirmed by a code the user
 * requests. Text watchers on both fields turn on the code button once the phone has 11 characters,
 * and the confirm button once the code also has 4. Each click first runs checkValue, which also
 * stores the phone in phoneNum, then asks EditPhonePresenter to send a code or update the number.
 * The presenter answers through the EditPhoneView methods. A sent code starts a 60-second
 * countdown on the code button, and a successful update saves the number in Token and returns it
 * to the caller as the "phone" extra.
 */
package com.valteza.patient.Activity.Usercentre;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valteza.patient.Activity.Usercentre.Userinfo.UserInfoActivity;
import com.valteza.patient.Bean.Token;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPhoneActivity extends EduActivity implements View.OnFocusChangeListener ,EditPhoneView {

    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnVerification;
    private Button mBtnConfirm;
    /**
     * Holds the trimmed phone text from the last checkValue. updateSucced saves this value, so it
     * is the number that was checked at the last click.
     */
    private String phoneNum;
    private EditPhonePresenter presenter;
    private EditText[] mEdittexts;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_phonenumeditor);
    }

    @Override
    public void init() {
       setText(R.id.tv_title,"更换手机号");
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPhone.setOnFocusChangeListener(this);

        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtCode.setOnFocusChangeListener(this);

        mBtnVerification =  (Button) findViewById(R.id.btn_verification);
        mBtnVerification.setOnClickListener(this);
        // Both buttons start disabled, and only the text watcher below turns them on.
        mBtnVerification.setEnabled(false);

        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mBtnConfirm.setEnabled(false);

        presenter = new EditPhonePresenter(this,this);
        // Both fields get the same watcher, so editing either one rechecks both buttons.
        mEdittexts = new EditText[] {mEtPhone,mEtCode};
        for (int x = 0; x < mEdittexts.length; x++) {
            setEtInvitTextChangeListener(mEdittexts[x]);
        }
    }

    /**
     * 对输入框添加值监听器
     *
     * @param mEt
     */
    private void setEtInvitTextChangeListener(EditText mEt) {
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only raw lengths are compared here, before any trim, and the format check waits
                // for the click. For example, 11 phone characters and 3 code characters leave
                // confirm off but turn the code button on.
                if (mEtCode.getText().length() == 4 && mEtPhone.getText().length() == 11) {
                    mBtnConfirm.setClickable(true);
                    mBtnConfirm.setEnabled(true);
                    mBtnConfirm.setBackgroundResource(R.drawable.btn_home_selector);
                } else {

                    mBtnConfirm.setClickable(false);
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.btn_code_normal);
                }
                if (mEtPhone.getText().length() == 11) {
                    mBtnVerification.setClickable(true);
                    mBtnVerification.setEnabled(true);

                    mBtnVerification.setBackgroundResource(R.drawable.btn_home_selector);
                } else {
                    mBtnVerification.setClickable(false);
                    mBtnVerification.setEnabled(false);
                    mBtnVerification.setBackgroundResource(R.drawable.btn_code_normal);
                }
                // While a countdown runs, the code button stays disabled even if the phone text
                // becomes valid, so typing cannot cut the wait short.
                if (isStart) {
                    mBtnVerification.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_confirm: //确定
                // checkValue must run first, because it refreshes phoneNum, which is the value
                // sent.
                if(checkValue()){//非空效验
                    presenter.updatephone(phoneNum,mEtCode.getText().toString());//更改手机号
                }
                break;
            case R.id.btn_verification://验证码获取
                if(checkValue()){//非空效验
                presenter.getVerificationCode(phoneNum);
                }
                break;
            default:
                break;
        }

    }

    /**
     * True from the moment a MyCount is created until its onFinish, and read by the text watcher.
     */
    private boolean isStart = false;

    /**
     * 验证码倒计时
     */
    public class MyCount extends CountDownTimer {
        /**
         * isStart is set in the constructor, so the countdown counts as running even before
         * start() is called.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isStart = true;
        }

        @Override
        public void onFinish() {
            // Restores the label and enables the button without rechecking the phone length, and
            // the next text change applies the length rule again.
            mBtnVerification.setText("获取验证码");
            mBtnVerification.setEnabled(true);
            isStart = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left come from integer division, so 45300 ms shows "45秒".
            mBtnVerification.setText(millisUntilFinished / 1000 + "秒");
            mBtnVerification.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private EditPhoneActivity.MyCount myCount;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // hasFocus is ignored. Whichever field reports a focus change paints itself orange and the
        // other white, so the last callback decides the look.
        switch (v.getId()){
            case R.id.et_phone:
                mEtPhone.setBackgroundResource(R.drawable.et_login_orange);
                mEtCode.setBackgroundResource(R.drawable.et_login_wihte);
                break;
            case R.id.et_code:
                mEtPhone.setBackgroundResource(R.drawable.et_login_wihte);
                mEtCode.setBackgroundResource(R.drawable.et_login_orange);
                break;
            default:
                break;
        }
    }
    /**
     * 检测手机号格式
     * @return
     */
    public boolean checkValue() {
        // Trimmed before checking, so surrounding spaces do not fail the format. The result stays
        // in phoneNum for the request and for updateSucced.
        phoneNum = mEtPhone.getText().toString().trim();
        boolean valid = false;
        if (Util.isEmpty(phoneNum)) {
            showToastMessage("手机号不能为空");
        } else if (!isMobileNo(phoneNum)) {
            showToastMessage("请输入正确格式的手机号");
        } else  {
            valid = true;
        }

        return valid;
    }
    /**
     * 判断是否是手机号
     * @param mobiles
     * @return
     */
    public static boolean isMobileNo(String mobiles) {
        // Matches exactly 11 digits: a 1, then a second digit from 3 to 9. After 15 the third
        // digit may be anything but 4. For example, 15912345678 matches, while 15412345678 and
        // 12345678901 do not.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void updateSucced() {
        showToastMessage("修改成功");
        // Token is updated before finishing, so screens that read Token.getPhone show the new
        // number, such as the user centre when it resumes.
        Token.setPhone(phoneNum);
        // Only the "phone" extra matters to the caller that receives this result, and the target
        // class in the intent starts nothing.
        Intent intent = new Intent(EditPhoneActivity.this,UserInfoActivity.class);
        intent.putExtra("phone",phoneNum);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void updatefail() {
        showToastMessage("请求错误");
    }

    @Override
    public void getVerificationCode() {
        mBtnVerification.setEnabled(false);
        // 60 000 ms in steps of 1 000 ms, so the label changes about once per second.
        myCount = new EditPhoneActivity.MyCount(60 * 1000, 1000);
        myCount.start();
    }

    @Override
    public void getVerificationCodeFail() {
        showToastMessage("获取失败");

    }
}
