/*
 * Warning screen for a scan result: it reads the result string from the launching Intent, splits
 * it on colons, shows the whole result text in the warning view, and closes when the back button
 * is pressed.
 */
package com.valteza.patient.Activity.Capture;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteza.patient.Dialog.LoadingDialog;
import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class ScanningWarnAct extends EduActivity {
	private ImageView btn_back;
	private TextView tv_warn_content;
	private LoadingDialog loading;
	private String[] resultParts;
	private String result;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.sanningwarn_act);
		// getStringExtra returns null when no result extra was sent, and split would then throw,
		// so the launching Intent has to carry result.
		result = getIntent().getStringExtra("result");
		resultParts = result.split(":");

	}

	@Override
	public void init() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_warn_content = (TextView) findViewById(R.id.tv_warn_content);
		Intent intent = getIntent();
		if (intent != null) {
			String warn_content = intent.getStringExtra("result");
			tv_warn_content.setText(warn_content);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
