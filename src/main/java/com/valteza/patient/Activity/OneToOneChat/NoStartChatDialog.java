/*
 * Shows a confirm/cancel dialog whose message text comes from the caller. Confirm calls the
 * listener's submitok and then dismisses, while cancel only dismisses.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.MV.BaseDialog;
import com.valteza.patient.R;

/**
 * 立即咨询弹出框
 *
 */
public class NoStartChatDialog extends BaseDialog {

    private Context context;
    private Submitlistener submitlistener;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private TextView mTvUpdataContent;

    /**
     * setContentView must come before the findViewById calls. The dialog registers itself as the
     * click handler for both buttons.
     */
    public NoStartChatDialog(Context context, String content, Submitlistener submitlistener) {
        super(context);
        this.context = context;
        this.submitlistener = submitlistener;
        setContentView(R.layout.dialog_nostartchat);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvUpdataContent = (TextView) findViewById(R.id.tv_updata_content);
        mTvUpdataContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确认
                // submitlistener must be non-null. It is called before dismiss.
                submitlistener.submitok();
                dismiss();
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including after dismiss, so BaseDialog's own
        // click handling always follows.
        super.onClick(v);
    }

    public interface Submitlistener {
        void submitok();
    }

}
