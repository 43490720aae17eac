/*
 * Sink for a converted chat message, given the one-to-one chat view it should appear in.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Bean.MessageChatBean;

public interface ReceiveChatMessageOut {
	public void OneToOneprocess(OneToOneChatView view ,MessageChatBean msg);
}
