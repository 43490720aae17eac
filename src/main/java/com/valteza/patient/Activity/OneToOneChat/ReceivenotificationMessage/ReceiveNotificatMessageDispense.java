/*
 * Contract for dispatching a received notification from an intent and a description text.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import android.content.Intent;

public interface ReceiveNotificatMessageDispense {
	public void Despense(Intent intent,String des);
}
