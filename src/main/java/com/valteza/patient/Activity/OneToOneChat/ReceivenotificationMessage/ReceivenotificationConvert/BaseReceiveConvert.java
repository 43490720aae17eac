/*
 * Parses a message's custom attachment into a JSON object that the notification converters can
 * read through getobject. The class builds no notification itself; subclasses call convert first
 * and then add their own intent, text and title.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageOut;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatSlimMessageConvert;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class BaseReceiveConvert implements ReceiveNotificatSlimMessageConvert {
    private JSONObject object;
    private Context mcontext;

    /**
     * Returns the last parsed attachment. Convert replaces it only when an attachment is present,
     * so a message without one leaves the earlier value in place, or null on a new instance.
     */
    public JSONObject getobject() {
        return object;
    }

    public BaseReceiveConvert(Context context) {
        this.mcontext=context;
    }

    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        MsgAttachment customMsgAttachment = message.getAttachment();
        if (customMsgAttachment != null) {
            object = JSON.parseObject(customMsgAttachment.toJson(false));
        }
    }
}
