/*
 * A two-button confirmation dialog; the caller sets the message and button labels after
 * construction. Each button tap notifies its listener, if one is set, and then closes the dialog.
 * The close_btn inherited from the base class is hidden, leaving these two buttons as the dialog's
 * visible controls.
 */
package com.valteza.patient.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valteza.patient.Dialog.adapter.BaseDialog;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LogUtil;

public class zqDialog extends BaseDialog {
    private TextView mMessage;
    private Button back;
    private Button positive;
    private onCancleClickListener mCancleClickListener;
    private onPositiveClickListener mOnPositeClickListener;

    public zqDialog(Context context) {
        super(context);
        setDialogContentView(R.layout.zqdialog);
        // The positive button is bound to the dialog_button_cancel id and back to
        // dialog_button_ok. onClick switches on these ids, so a tap on dialog_button_cancel fires
        // onPositiveClick and a tap on dialog_button_ok fires onCancelClick.
        positive = (Button) findViewById(R.id.dialog_button_cancel);
        back = (Button) findViewById(R.id.dialog_button_ok);
        mMessage = (TextView) findViewById(R.id.message);
        back.setOnClickListener(this);
        positive.setOnClickListener(this);
        close_btn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                if (mOnPositeClickListener != null) {
                    mOnPositeClickListener.onPositiveClick();
                }
                dismiss();
                LogUtil.info("确定sing", 3);
                break;
            case R.id.dialog_button_ok:
                if (mCancleClickListener != null) {
                    mCancleClickListener.onCancelClick();
                }
                LogUtil.info("返回sing", 3);
                dismiss();
                break;
        }
    }

    public void setmessage(String message) {
        mMessage.setText(message);
    }

    /**
     * This overload sets the size (in sp) and centres the text before setting it, so one call both
     * restyles and fills the message. The single-argument overload keeps whatever size and gravity
     * are already set.
     */
    public void setmessage(String message, float size) {
        mMessage.setTextSize(size);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setText(message);

    }

    public void setpositive(String message) {
        positive.setText(message);
    }

    public void setback(String message) {
        back.setText(message);
    }

    /**
     * Listeners can be set or replaced at any time before a tap. Passing null turns the callback
     * off, but the button still closes the dialog.
     */
    public void setmOnPositeClickListener(onPositiveClickListener onPositiveClickListener) {
        mOnPositeClickListener = onPositiveClickListener;
    }

    public void setOnCancelClickListener(onCancleClickListener onCancleClickListener) {
        mCancleClickListener = onCancleClickListener;
    }

    public interface onPositiveClickListener {
        void onPositiveClick();
    }

    public interface onCancleClickListener {
        void onCancelClick();
    }
}
