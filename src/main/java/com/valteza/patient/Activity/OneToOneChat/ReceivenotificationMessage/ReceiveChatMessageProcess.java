/*
 * Delivers a converted message by appending it to the given one-to-one chat view, with no
 * filtering or change.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage;

import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Bean.MessageChatBean;

public class ReceiveChatMessageProcess implements ReceiveChatMessageOut{
	@Override
	public void OneToOneprocess(OneToOneChatView view, MessageChatBean Localmessage) {
		view.append(Localmessage);
	}

}
