/*
 * Adds nothing to BaseReceiveConvert except passing the context to its constructor, so all
 * conversion behaviour comes from the base class.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveNotificationCustomConvert;

import android.content.Context;

import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.BaseReceiveConvert;

public class ReceiveCustomMediccaladviceConvert extends BaseReceiveConvert{
    public ReceiveCustomMediccaladviceConvert(Context context) {
        super(context);
    }
}
