/*
 * Shows a two-button dialog: cancel only closes it, while confirm closes it and then calls
 * Issing() on the listener passed to the constructor.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Dialog.adapter.BaseDialog;
import com.valteza.patient.R;

/**
 * 已有家庭医生时，确认是否重新签约的dialog
 */
public class IsSignDialog extends BaseDialog {
	private TextView mTvConfirm, mTvCancel;
	private Issinglistener issinglistener;

	public IsSignDialog(Context context, Issinglistener issinglistener) {
		super(context);
		this.issinglistener = issinglistener;
		// The layout must be inflated before findViewById, or the lookups return null and
		// setOnClickListener throws.
		setContentView(R.layout.dialog_issign);
		mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
		mTvConfirm.setOnClickListener(this);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mTvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_confirm:
			// Dismisses before the callback runs. The listener must be non-null or this throws.
			dismiss();
			issinglistener.Issing();
			break;
		default:
			break;
		}
		// Runs for every click, after the switch.
		super.onClick(v);
	}

	public interface Issinglistener {
		void Issing();
	}
}
