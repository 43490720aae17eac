/*
 * Builds a status-bar notification for a voice message. It creates an intent that opens
 * ChatAndDoctorInforActivity with the chat bean, uses a fixed text and takes the sender's name as
 * the title, then hands all three to the output processor.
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
 语音
 */
public class ReceiveAudioConvert extends BaseReceiveConvert {
    private Context mcontext;

    public ReceiveAudioConvert(Context context) {
        super(context);
        this.mcontext=context;
    }

    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        // The base parses any attachment JSON, but this converter does not read it.
        super.convert(message,chatIntentBean,messageOut);
        Intent intent = new Intent(mcontext, ChatAndDoctorInforActivity.class);
        intent.putExtra("ChanBean", chatIntentBean);
        // With FLAG_ACTIVITY_CLEAR_TOP, Android reuses a chat activity already in the task and
        // closes the activities above it, instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String msgstr = "一条语音消息";
        messageOut.OneToOneprocess(intent, msgstr, getTitle(message));
    }
    /**
     * Looks up the sender's account through ChatUtils and returns the "username" entry of the
     * resulting map, which is null when that key is absent.
     */
    public String getTitle(IMMessage message) {
        Map<String, String> useravatarname = ChatUtils.getAccidToAvatarAndName(message.getFromAccount());
        return useravatarname.get("username");
    }
}
