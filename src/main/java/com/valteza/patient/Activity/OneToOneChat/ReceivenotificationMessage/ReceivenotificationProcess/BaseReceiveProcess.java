/*
 * Implements ReceiveNotificatMessageDispense with an empty Despense, so calling it with any intent
 * and description does nothing; mcontext is never assigned here.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationProcess;

import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageDispense;

public class BaseReceiveProcess implements ReceiveNotificatMessageDispense {
    private Context mcontext;
    @Override
    public void Despense(Intent intent, String des) {
    }
}
