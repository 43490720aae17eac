/*
 * Two-button dialog shown when signing fails: the confirm button calls the listener's Retry and
 * the cancel button calls its Toreimburse, and either one then dismisses the dialog.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Dialog.adapter.BaseDialog;
import com.valteza.patient.R;

public class SignFailDialog extends BaseDialog {
	private Context context;
	private TextView mTvConfirm, mTvCancel, mTvTitle;
	private ClickListener clickListener;

	/**
	 * Both buttons send their clicks to this class's onClick, so the listener must not be null
	 * before the first tap.
	 */
	public SignFailDialog(Context context, ClickListener clickListener) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
		setContentView(R.layout.dialog_signfail);
		mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
		mTvConfirm.setOnClickListener(this);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvCancel.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tv_updata_content);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			clickListener.Toreimburse();
			dismiss();
			break;
		case R.id.tv_confirm:
			clickListener.Retry();
			dismiss();
			break;
		default:
			break;
		}
		// Runs for every click, after the switch, so BaseDialog still gets each tap once the
		// dialog has been dismissed.
		super.onClick(v);
	}

	public interface ClickListener {
		void Retry();

		void Toreimburse();
	}
}
