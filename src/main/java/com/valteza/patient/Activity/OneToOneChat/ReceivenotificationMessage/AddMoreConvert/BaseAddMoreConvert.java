/*
 * Default AddMoreConvert whose convert does nothing, so each action class in this package
 * overrides convert and calls it first.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert;

import com.valteza.patient.Activity.OneToOneChat.AddMoreConvert;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.MV.adapter.ViewHolder;

public class BaseAddMoreConvert implements AddMoreConvert {

    @Override
    public void convert(ViewHolder helper, AddMoreBean addMoreBean, String uid,ReceiveChatMessageProcess messageOut) {

    }
}
