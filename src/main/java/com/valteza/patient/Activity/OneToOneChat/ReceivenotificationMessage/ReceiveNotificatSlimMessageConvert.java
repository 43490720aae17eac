/*
 * Contract for turning a received IM message and the chat's intent bean into a notification passed
 * to the given sink.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ReceiveNotificatSlimMessageConvert {
	public void convert(IMMessage message, ChatIntentBean intentbean,ReceiveNotificatMessageOut out);
}
