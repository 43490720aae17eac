/*
 * Dialog telling the user that location must be switched on to view doctors. Confirm closes it and
 * opens the system location settings; cancel only closes it.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Dialog.adapter.BaseDialog;
import com.valteza.patient.R;

/**
 * 提示开启定位的dialog
 */
public class DoctorLocationDialog extends BaseDialog {
	/**
	 * The context is kept because the confirm button needs it to start the settings activity.
	 */
	private Context context;
	private TextView mTvConfirm;
	private TextView mTvContent;
	private TextView mTvCancel;

	public DoctorLocationDialog(Context context) {
		super(context);
		this.context = context;
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.dialog_doctor);

		mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
		mTvConfirm.setOnClickListener(this);
		mTvConfirm.setText("去设置");

		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvCancel.setOnClickListener(this);

		mTvContent = (TextView) findViewById(R.id.tv_updata_content);
		mTvContent.setText("查看医生需要开启定位");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;

			case R.id.tv_confirm:
				dismiss();
				// The dialog is dismissed first, so it is already closed when the user comes back
				// from Settings.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);
				break;

		}
		super.onClick(v);
	}
}
