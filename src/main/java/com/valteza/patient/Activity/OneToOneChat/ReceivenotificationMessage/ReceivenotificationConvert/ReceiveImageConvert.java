/*
 * Builds a status-bar notification for an image message. It creates an intent to
 * ChatAndDoctorInforActivity that carries the chat bean under "ChanBean", uses the fixed text
 * "一张图片消息" and takes the sender's username as the title.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert;

import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageOut;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 图片
 */
public class ReceiveImageConvert extends BaseReceiveConvert {
    private Context mcontext;

    public ReceiveImageConvert(Context context) {
        super(context);
        this.mcontext=context;
    }

    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        super.convert(message,chatIntentBean,messageOut);
        Intent intent = new Intent(mcontext, ChatAndDoctorInforActivity.class);
        // The bean is stored as an intent extra, which putExtra only accepts for a Serializable or
        // Parcelable value.
        intent.putExtra("ChanBean", chatIntentBean);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing chat activity forward and removes the
        // activities above it, instead of launching a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String msgstr = "一张图片消息";
        messageOut.OneToOneprocess(intent,msgstr,getTitle(message));
    }
    /**
     * Looks up the sender's account through ChatUtils and returns the map's "username" value, or
     * null if that key is missing.
     */
    public String getTitle(IMMessage message) {
        Map<String, String> useravatarname = ChatUtils.getAccidToAvatarAndName(message.getFromAccount());
        return useravatarname.get("username");
    }
}
