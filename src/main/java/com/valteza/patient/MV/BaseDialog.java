/*
 * Dialog base with the shared Dialog style and an empty click handler, so subclasses can pass this
 * as their views' listener and override onClick.
 */
package com.valteza.patient.MV;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.valteza.patient.R;

/**
 * 对话框基类，点击事件由子类在 onClick 里处理
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

	public BaseDialog(Context context) {
		super(context, R.style.Dialog);
	}

	@Override
	public void onClick(View v) {
	}
}
