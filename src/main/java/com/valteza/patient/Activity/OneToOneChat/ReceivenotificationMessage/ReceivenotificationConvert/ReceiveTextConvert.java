/*
 * Builds a status-bar notification for a text message whose text is the message content itself and
 * whose title is the sender's username. Its intent opens ChatAndDoctorInforActivity with the chat
 * bean attached.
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
 文本通知栏Process
 */
public class ReceiveTextConvert extends BaseReceiveConvert {
    private Context mcontext;

    public ReceiveTextConvert(Context context) {
        super(context);
        this.mcontext=context;
    }

    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        super.convert(message,chatIntentBean,messageOut);
        Intent intent = new Intent(mcontext, ChatAndDoctorInforActivity.class);
        intent.putExtra("ChanBean",chatIntentBean);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a running chat activity in the task and
        // close everything above it, instead of stacking another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The raw content is passed on unchanged, so the processor receives the full text with no
        // length limit or placeholder.
        String msgstr=message.getContent();
        String title=getTitle(message);
        messageOut.OneToOneprocess(intent, msgstr, title);
    }
    /**
     * Looks up the sender's account through ChatUtils and returns the map's "username" entry,
     * which is null when the key is absent.
     */
    public String getTitle(IMMessage message) {
        Map<String, String> useravatarname = ChatUtils.getAccidToAvatarAndName(message.getFromAccount());
        return useravatarname.get("username");
    }

}
