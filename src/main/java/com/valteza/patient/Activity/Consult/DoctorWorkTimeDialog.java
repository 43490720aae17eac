/*
 * Confirmation dialog that shows the given notice text with confirm and cancel buttons; confirm
 * calls the listener and then closes, cancel only closes.
 */
package com.valteza.patient.Activity.Consult;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.R;

public class DoctorWorkTimeDialog extends BaseDialog {

    private TextView mTvConfirm;
    private TextView mTvCancel;
    private TextView mTvUpdataContent;
    private Submitlistener submitlistener;
    private Context context;

    public DoctorWorkTimeDialog(Context context, String content, Submitlistener listener) {
        super(context);
        this.context=context;
        submitlistener=listener;
        // The layout has to be set before the findViewById calls below, or those lookups would
        // find no views.
        setContentView(R.layout.dialog_doctorworktime);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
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
                // The listener runs before dismiss and is called without a null check, so a
                // listener must be supplied to the constructor.
                submitlistener.submitok();
                dismiss();

                break;
            default:

                break;
        }
        // Base click handling runs after every click, including ids not matched above.
        super.onClick(view);
    }

    public interface Submitlistener {

        public void submitok();
    }

}
