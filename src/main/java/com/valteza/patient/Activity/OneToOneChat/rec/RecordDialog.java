/*
 * Wraps a styled Dialog that shows a voice-level bar and a hint label. Each state method only
 * switches the bar's visibility and the label text, so callers drive the order: show, then
 * recording, wantToCancle or tooShort, then dismiss.
 */
package com.valteza.patient.Activity.OneToOneChat.rec;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valteza.patient.R;

/**
 * 录音时的提示框: 音量条和提示文字
 */
public class RecordDialog {
	private Dialog dialog;
	private ProgressBar voiceLevel;
	private TextView label;

	public RecordDialog(Context context) {
		dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.dialog_recorder);
		voiceLevel = (ProgressBar) dialog.findViewById(R.id.pb_voice_level);
		label = (TextView) dialog.findViewById(R.id.tv_recorder_label);
	}

	public void showRecordDialog() {
		dialog.show();
	}

	public void recording() {
		voiceLevel.setVisibility(ProgressBar.VISIBLE);
		label.setText("手指上滑，取消发送");
	}

	public void wantToCancle() {
		voiceLevel.setVisibility(ProgressBar.INVISIBLE);
		label.setText("松开手指，取消发送");
	}

	public void tooShort() {
		voiceLevel.setVisibility(ProgressBar.INVISIBLE);
		label.setText("录音时间过短");
	}

	/**
	 * level 为 1 到 7
	 */
	public void updateVoiceLevel(int level) {
		// The bar's range comes from the layout, and ProgressBar clamps values outside it.
		voiceLevel.setProgress(level);
	}

	public void dismiss() {
		// The guard makes a second dismiss, or a dismiss before show, do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
