/*
 * Contract that every chat row converter implements: fill the row's views from one message, using
 * the chat's intent bean for context.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;

public interface ChatAdapterConvert {
	public void convert(ViewHolder helper, MessageChatBean msg, ChatIntentBean chatbean);
}
