/*
 * Screen where the user enters a phone number and a four-character code to bind that number. Both
 * server requests go to FamilyBindingPresenter, and the results come back through the
 * FamilyBindingView callbacks. Text watchers on both fields enable the code button once the phone
 * has 11 characters, and the confirm button once the code also has 4. A successful code request
 * starts a 60-second MyCount countdown, and the shared isStart flag keeps the code button disabled
 * while it runs. checkValue must run before each request, because it stores the trimmed phoneNum
 * that the presenter calls and the result intent use.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyBinding;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 家人绑定界面
 */
public class FamilyBindingActivity extends EduActivity implements
		View.OnFocusChangeListener,FamilyBindingView {

	private EditText mEtPhone, mEtCode;
	private EditText[] mEdittexts;
	private Button mBtnVerification, mBtnConfirm;
	/**
	 * Trimmed phone number captured by checkValue; it is sent with both requests and returned to
	 * the caller on success, so it holds whatever value was last validated.
	 */
	private String phoneNum;
	private MyCount myCount;
	/**
	 * Raised in the MyCount constructor and cleared in onFinish; the text watchers read it so that
	 * typing during the countdown cannot re-enable the code button.
	 */
	private boolean isStart = false; // 记录计时器是否在运行
	private FamilyBindingPresenter presenter; // 绑定手机号
	private String childId = "";
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bindingphone);
	}

	@Override
	public void init() {
		setText(R.id.tv_title, "绑定手机号码");
		childId = getIntent().getStringExtra("childId");
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtPhone.setOnFocusChangeListener(this);
		mEtCode = (EditText) findViewById(R.id.et_code);
		mEtCode.setOnFocusChangeListener(this);
		mBtnVerification = (Button) findViewById(R.id.btn_verification);
		mBtnVerification.setOnClickListener(this);
		// Both buttons start disabled, and only the text watcher enables them, once the field
		// lengths match.
		mBtnVerification.setEnabled(false);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(this);
		mBtnConfirm.setEnabled(false);
		presenter = new FamilyBindingPresenter(this, this);
		mEdittexts = new EditText[] { mEtPhone, mEtCode };
		// The same watcher goes on both fields because each button's state depends on both
		// lengths, so an edit to either field must re-evaluate them.
		for (int x = 0; x < mEdittexts.length; x++) {
			setEtInvitTextChangeListener(mEdittexts[x]);
		}
	}

	private void setEtInvitTextChangeListener(EditText mEt) {
		mEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts raw characters only; the phone format is checked later by checkValue on
				// click, so this length gate just controls whether the buttons can be pressed.
				if (mEtCode.getText().length() == 4
						&& mEtPhone.getText().length() == 11) {
					mBtnConfirm.setClickable(true);
					mBtnConfirm.setEnabled(true);
					mBtnConfirm.setBackgroundResource(R.drawable.btn_home_selector);
				} else {
					mBtnConfirm.setClickable(false);
					mBtnConfirm.setEnabled(false);
					mBtnConfirm
							.setBackgroundResource(R.drawable.btn_code_normal);
				}
				if (mEtPhone.getText().length() == 11) {
					mBtnVerification.setClickable(true);
					mBtnVerification.setEnabled(true);
					mBtnVerification
							.setBackgroundResource(R.drawable.btn_home_selector);
				} else {
					mBtnVerification.setClickable(false);
					mBtnVerification.setEnabled(false);
					mBtnVerification
					.setBackgroundResource(R.drawable.btn_code_normal);
				}
				// Applied after the phone-length branch so it overrides it; MyCount.onFinish
				// re-enables the button when the countdown ends.
				if (isStart) // 如果在计时就让button不能点击
				{
					mBtnVerification.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Both buttons validate the phone first; the code field is not checked here, because the
	 * confirm button is only enabled while it has 4 characters.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			if (checkValue()) {
				presenter.bindingphone(phoneNum, mEtCode.getText().toString());
			}
			break;
		case R.id.btn_verification:
			if (checkValue()) {
				presenter.getVerificationCode(phoneNum);
			}
			break;
		}
	}
	
	/**
	 * hasFocus is ignored: whichever field reports a focus change is drawn orange and the other
	 * white, so the last callback received decides the highlight.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_phone:
			mEtPhone.setBackgroundResource(R.drawable.et_login_orange);
			mEtCode.setBackgroundResource(R.drawable.et_login_wihte);
			break;
		case R.id.et_code:
			mEtPhone.setBackgroundResource(R.drawable.et_login_wihte);
			mEtCode.setBackgroundResource(R.drawable.et_login_orange);
			break;
		}
	}

	/**
	 * 验证输入值
	 */
	public boolean checkValue() {
		// Validates the phone and, as a side effect, stores the trimmed number in phoneNum; an
		// empty value and a bad format each show their own toast and return false.
		boolean valid = false;
		phoneNum = mEtPhone.getText().toString().trim();
		if (Util.isEmpty(phoneNum)) {
			showToastMessage("手机号不能为空");
		} else if (!isMobileNo(phoneNum)) {
			showToastMessage("请输入正确格式的手机号");
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * 正则匹配手机号
	 */
	public static boolean isMobileNo(String mobiles) {
		// Accepts exactly 11 digits: a 1, then 3, 4, 6, 7, 8 or 9 followed by any digit, or 5
		// followed by any digit except 4, then 8 more digits. For example, 13812345678 matches,
		// while 15412345678 and 12345678901 do not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void updateSucced() {
		showToastMessage("绑定成功");
		// Hands the bound number back to the launching activity as the "phone" extra with
		// RESULT_OK, then closes this screen.
		Intent intent = new Intent();
		intent.putExtra("phone", phoneNum);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void updatefail() {
		showToastMessage("请求错误");
	}
	
	/**
	 * 计时器
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// The flag is raised when the timer is constructed, before start() is called, so it is
			// already set by the time getVerificationCode starts it.
			isStart = true;
		}

		@Override
		public void onFinish() {
			// Restores the label and re-enables the button whatever the current phone length is;
			// the next text change re-applies the length rule.
			mBtnVerification.setText("获取验证码");
			mBtnVerification.setEnabled(true);
			isStart = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left using integer division; for example, 42500 ms gives
			// "42秒".
			mBtnVerification.setText(millisUntilFinished / 1000 + "秒");
			mBtnVerification.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public void getVerificationCode() {
		// Called by the presenter only after the server accepts the code request; 60000 ms with a
		// 1000 ms interval gives one tick per second for a minute.
		mBtnVerification.setEnabled(false);
		myCount = new MyCount(60000, 1000);
		myCount.start();
	}

	@Override
	public void getVerificationCodeFail() {
		showToastMessage("获取失败");
	}
}
