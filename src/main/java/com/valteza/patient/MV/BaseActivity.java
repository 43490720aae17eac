/*
 * Base Android activity that gives subclasses helpers to find views by id and set their click
 * listener, text or visibility, and that implements the IBaseView callbacks with toasts and a
 * modal progress dialog. onCreate hands the application context to Token before a subclass does
 * its own setup, and any touch that reaches the activity hides the soft keyboard. The loading
 * dialog lives in a static field shared by every instance, so showing a new one first dismisses
 * the current one, and cancelling clears the field.
 */
package com.valteza.patient.MV;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valteza.patient.Bean.Token;
import com.valteza.patient.Utils.ABAppUtil;
import com.valteza.patient.Utils.Util;

public class BaseActivity extends FragmentActivity implements IBaseView{
	private static final String TAG = "BaseActivity";
	private static Toast toast = null;
	/**
	 * Static, so every activity shares one tracked dialog; a second activity's dialog replaces the
	 * first in this field.
	 */
	private static Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the application context, not this activity, to Token, and does it before a
		// subclass's onCreate goes on.
		Token.setMcontext(getApplicationContext());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ABAppUtil.hideSoftInput(BaseActivity.this);
		return super.onTouchEvent(event);
	}

	/**
	 * Does not call super, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 返回上一个界面
	 * @param view
	 */
	public void back(View view){
		finish();
	}

	/**
	 * 通过id设置控件onclick事件
	 */
	public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
		View view = findViewById(viewId);
		if (view == null) {
			Log.w(TAG, "没有找到这个控件:"+ view);
		} else {
			view.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 通过id设置控件文本
	 * 
	 */
	public void setText(int viewId, String text) {
		View view = findViewById(viewId);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		} else {
			Log.w(TAG, "不确定的类型");
		}
	}

	/**
	 * 通过id设置控件的显示
	 * 
	 * @param viewId
	 *            其中值有：View.GONE View.INVISIBLE View.VISIBLE
	 * @param visibility
	 *            范围{View.GONE View.INVISIBLE View.VISIBLE}
	 */
	@SuppressLint("InlinedApi")
    public void setVisibility(int viewId, int visibility) {
		// Any value other than the three View constants is logged and ignored, and the view is
		// left unchanged.
		if (visibility != View.GONE && visibility != View.VISIBLE && visibility != View.INVISIBLE) {
			Log.w(TAG, "参数错误， visibility:" + visibility);
			return;
		}
		View view = findViewById(viewId);
		if (view == null) {
			Log.w(TAG, "没有找到这个控件:"+ view);
		} else {
			view.setVisibility(visibility);
		}
	}
	
	@SuppressLint("InlinedApi")
	/**
	 * 按钮显示隐藏
	 */
    public void toggleVisible(int viewId) {
    	View view = findViewById(viewId);
    	if (view == null) {
    		Log.w(TAG, "没有找到这个控件:"+ view);
    	} else {
    		// INVISIBLE counts as not visible, so an invisible view becomes visible and focusable
    		// on the next toggle.
    		if (view.getVisibility() == View.VISIBLE) {
    			view.setVisibility(View.GONE);
    			view.setFocusable(false);
    		} else {
    			view.setFocusable(true);
    			view.setVisibility(View.VISIBLE);
    		}
    	}
    }
	
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}
	
	@Override
	public void showToastMessage(String message) {
		Util.toastMessage(BaseActivity.this, message);
	}

	@Override
	public void showLoadingDialog(String message) {
		try {
			// Dismiss the current dialog first, so the static field never drops an open dialog
			// that could no longer be closed.
			cancelLoadingDialog();
			// A null or empty message shows the default text, and the last false makes the dialog
			// impossible to cancel by the user.
			dialog = ProgressDialog.show(this, null, TextUtils
					.isEmpty(message) ? "正在加载..." : message, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void cancelLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
