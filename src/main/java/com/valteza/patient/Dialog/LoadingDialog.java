/*
 * A ProgressDialog subclass that adds nothing beyond taking its context.
 */
package com.valteza.patient.Dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中提示框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
