/*
 * Contract for binding one AddMoreBean into a ViewHolder, given the user id and a
 * ReceiveChatMessageProcess.
 */
package com.valteza.patient.Activity.OneToOneChat;

import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert.AddMoreBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.MV.adapter.ViewHolder;

public interface AddMoreConvert {
    void convert(ViewHolder helper, AddMoreBean item,String userId,ReceiveChatMessageProcess messageOut);
}
