/*
 * Sink that presents a notification, given the intent to open, its text and its title.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import android.content.Intent;

public interface ReceiveNotificatMessageOut {
	void OneToOneprocess(Intent intent, String des, String title);
}
