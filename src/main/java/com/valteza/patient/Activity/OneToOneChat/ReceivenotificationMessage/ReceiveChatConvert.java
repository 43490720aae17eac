/*
 * Contract for turning a received IM message into output passed to the given sink.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ReceiveChatConvert {
	public void convert(IMMessage message, ReceiveChatMessageOut out);
}
