/*
 * Shows a two-button confirmation dialog with a caller-supplied message and reports the user's
 * choice through a Submitlistener. The constructor inflates the layout, routes both buttons'
 * clicks to this dialog's onClick and sets the message text. onClick calls submitok for confirm or
 * submitFail for cancel, dismisses the dialog, and then passes the click on to the base class.
 */
package com.valteza.patient.Activity.Consult;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.R;

public class CmpDialog extends BaseDialog{
	private Context context;
	private TextView mTvConfirm,mTvCancel,mTvUpdataContent;
	/**
	 * Must be non-null, because onClick calls it without a check for either button.
	 */
	private Submitlistener submitlistener;
    public CmpDialog(Context context, String content,Submitlistener submitlistener) {
        super(context);
        this.context = context;
        this.submitlistener = submitlistener;
        setContentView(R.layout.dialog_cmp);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvUpdataContent = (TextView) findViewById(R.id.tv_updata_content);
        mTvUpdataContent.setText(content);
    }
    @Override
    public void onClick(View v) {
        // Any other clicked view skips both branches and only reaches super.onClick.
        switch (v.getId()) {
            case R.id.tv_cancel:
                submitlistener.submitFail();
                dismiss();
                break;
            case R.id.tv_confirm:
                submitlistener.submitok();
                dismiss();
                break;
        }
        super.onClick(v);
    }
    public interface Submitlistener {
        void submitok();
        void submitFail();
    }
}
