/*
 * Builds dialogs inside a shared frame: a subclass calls setDialogContentView, which installs the
 * dialog_base layout, inflates the subclass's own layout into the frame's dialog_content container
 * and wires the frame's close button to dismiss. onClick only reacts to that button, so an
 * override that does not call it loses closing.
 */
package com.valteza.patient.Dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valteza.patient.R;

/**
 * 对话框基类：setDialogContentView 把内容放进带关闭按钮的外框，close_btn 关闭对话框
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
	protected ImageView close_btn;

	public BaseDialog(Context context) {
		super(context, R.style.Dialog);
	}

	/**
	 * Call this before touching close_btn, which stays null until then; it replaces any earlier
	 * content view, and passing true adds the inflated layout straight into the frame.
	 */
	public void setDialogContentView(int layoutResID) {
		setContentView(R.layout.dialog_base);
		FrameLayout content = (FrameLayout) findViewById(R.id.dialog_content);
		LayoutInflater.from(getContext()).inflate(layoutResID, content, true);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == close_btn) {
			dismiss();
		}
	}
}
