/*
 * Shows a message's title and content, joined by a newline, in the update-dialog layout with
 * cancel hidden; onClick dismisses for any view, and only confirm is wired to it.
 */
package com.valteza.patient.Activity.Welcome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.R;

/**
 * 推送或活动消息的内容
 */
public class WelcomeDialog extends BaseDialog {

	public WelcomeDialog(Context context, String content, String title) {
		super(context);
		setContentView(R.layout.dialog_update);
		((TextView) findViewById(R.id.tv_updata_content)).setText(title + "\n" + content);
		findViewById(R.id.tv_cancel).setVisibility(View.GONE);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
