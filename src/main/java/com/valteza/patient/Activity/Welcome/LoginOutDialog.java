/*
 * Tells the user the account was signed in on another device, reusing the update-dialog layout
 * with its cancel button hidden. Confirm logs out through GlobalParams and then dismisses.
 */
package com.valteza.patient.Activity.Welcome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.R;

/**
 * 家庭成员账号在其它设备上登录时的提示，确定后重新登录
 */
public class LoginOutDialog extends BaseDialog {

	public LoginOutDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_update);
		((TextView) findViewById(R.id.tv_updata_content)).setText("发现您的帐号在其它设备上登录,请重新登录");
		findViewById(R.id.tv_cancel).setVisibility(View.GONE);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id check keeps any other view that might reach this handler from logging the user
		// out.
		if (v.getId() == R.id.tv_confirm) {
			GlobalParams.getInstance().logOut();
			dismiss();
		}
	}
}
