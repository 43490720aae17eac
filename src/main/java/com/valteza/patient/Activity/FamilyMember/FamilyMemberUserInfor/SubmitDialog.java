/*
 * Shows a confirmation dialog with text supplied by the caller. Confirm calls the listener's
 * submitok and then closes the dialog, and Cancel simply closes it.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyMemberUserInfor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.R;

/**
 * 提交对话框
 */
public class SubmitDialog extends BaseDialog {
    private Context context;
    private Submitlistener submitlistener;
    private TextView mTvUpdataContent;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    public SubmitDialog(Context context, String content, Submitlistener submitlistener) {
        super(context);
        this.context = context;
        this.submitlistener = submitlistener;
        setContentView(R.layout.dialog_submitapp);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // Both buttons use the dialog itself as their click handler, so their clicks are routed
        // through onClick below.
        mTvConfirm.setOnClickListener(this);
        mTvConfirm.setText("确认");
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvUpdataContent = (TextView) findViewById(R.id.tv_updata_content);
        mTvUpdataContent.setText(content);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The listener is called without a null check and before dismiss, so a listener
                // must be supplied to the constructor.
                submitlistener.submitok();
                dismiss();
                break;
        }
        // The base handler runs after the switch for every click, including ids not matched above.
        super.onClick(view);
    }

    /**
     * Implemented by the caller to carry out the actual submission once the user confirms.
     */
    public interface Submitlistener {
        void submitok();
    }
}
