/*
 * A fixed dialog that only shows the dialog_loseorder layout, with no views, listeners or
 * behaviour of its own.
 */
package com.valteza.patient.Dialog;

import android.content.Context;

import com.valteza.patient.Dialog.adapter.BaseDialog;
import com.valteza.patient.R;

public class LoseOrderDialog extends BaseDialog {
    public LoseOrderDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loseorder);
    }
}
