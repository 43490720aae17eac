/*
 * Passes the context up to BaseReceiveConvert and overrides nothing, so messages it receives are
 * handled entirely by the base class.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveNotificationCustomConvert;

import android.content.Context;

import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.BaseReceiveConvert;

//接收方
public class ReceiveCustomTimelyphoneConvert extends BaseReceiveConvert {
    public ReceiveCustomTimelyphoneConvert(Context context) {
        super(context);
    }
}
