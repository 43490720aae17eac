/*
 * Offers an app update described by an AppVersion and shows its description text. Confirming hands
 * the version's path to UpdatView.update. Cancelling or pressing back calls unUpDate, so every way
 * of closing the dialog reports an outcome to the UpdatView.
 */
package com.valteza.patient.Dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valteza.patient.Bean.AppVersion;
import com.valteza.patient.Dialog.adapter.BaseDialog;
import com.valteza.patient.R;

public class UpdateDialog extends BaseDialog {
    private Context context;
    private TextView mTvConfirm, mTvCancel,mTvUpdataContent;
    private UpdatView view;
    private AppVersion appVersionBean;

    public UpdateDialog(Context context, UpdatView view, AppVersion appVersionBean) {
        super(context);
        this.context = context;
        this.view = view;
        this.appVersionBean = appVersionBean;
        setContentView(R.layout.dialog_update);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvUpdataContent = (TextView) findViewById(R.id.tv_updata_content);
        mTvUpdataContent.setText(appVersionBean.getDescr());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                view.update(appVersionBean.getPath());
                dismiss();
                break;
            case R.id.tv_cancel:
                view.unUpDate();
                dismiss();
                break;
        }
        super.onClick(v);
    }

    /**
     * super is never called and false is returned for every key, so the default back handling is
     * bypassed. The back key always goes through unUpDate and dismiss here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            view.unUpDate();
            dismiss();
        }
        return false;
    }
}
