/*
 * Produces the notification for a tip message, using the fixed text "结束会话" and the sender's
 * username as the title.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert;

import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageOut;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 结束会话消息
 */
public class ReceiveTipConvert extends BaseReceiveConvert {
    private Context mcontext;

    public ReceiveTipConvert(Context context) {
        super(context);
        this.mcontext=context;
    }

    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        super.convert(message,chatIntentBean,messageOut);
        // The intent is left empty: it has no target component, extras or flags, and the
        // chatIntentBean is not attached.
        Intent intent = new Intent();
        String msgstr = "结束会话";
        messageOut.OneToOneprocess(intent, msgstr, getTitle(message));
    }
    /**
     * Looks up the sender's account through ChatUtils and returns the "username" entry, or null
     * when the map lacks that key.
     */
    public String getTitle(IMMessage message) {
        Map<String, String> useravatarname = ChatUtils.getAccidToAvatarAndName(message.getFromAccount());
        return useravatarname.get("username");
    }
}
