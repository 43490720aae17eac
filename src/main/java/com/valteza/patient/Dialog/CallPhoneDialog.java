/*
 * Shows a phone number and asks the user to confirm a call. Confirming starts an ACTION_CALL
 * intent for that number through the stored context and closes the dialog; cancelling only closes
 * it.
 */
package com.valteza.patient.Dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Dialog.adapter.BaseDialog;
import com.valteza.patient.R;

public class CallPhoneDialog extends BaseDialog {

    private TextView mTvConfirm, mTvCancel, mTvPhoneNum;
    private Context context;
    private String num;

    public CallPhoneDialog(Context context, String num) {
        super(context);
        this.context = context;
        this.num = num;
        setContentView(R.layout.dialog_callphone);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phonenum);
        mTvPhoneNum.setText(num);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // ACTION_CALL places the call directly instead of opening the dialer, so the app
                // needs the CALL_PHONE permission. The number is appended unchanged after the tel:
                // scheme.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + num));
                context.startActivity(phoneIntent);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
        super.onClick(v);
    }
}
