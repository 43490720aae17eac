/*
 * Routes a custom-message notification by the messageAttachType in its attachment. The base parses
 * the attachment, a type-to-converter map from ChatUtils picks the handler, and that handler runs
 * with a new ReceiveNotificatMessageProcess.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageOut;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageProcess;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatSlimMessageConvert;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 自定义类型，按 messageAttachType 分发
 */

public class ReceiveCustomConvert extends BaseReceiveConvert {
    private Context mcontext;
    private JSONObject object;
    private Map<Integer, ReceiveNotificatSlimMessageConvert> convert;

    public ReceiveCustomConvert(Context context) {
        super(context);
        this.mcontext=context;

    }

    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        super.convert(message,chatIntentBean,messageOut);
        object = super.getobject();
        // The map is rebuilt from ChatUtils on every call and not cached in the field between
        // calls.
        convert = ChatUtils.addWYYXReceiveCustomConvert(mcontext);
        // The attachment must exist and hold a numeric messageAttachType; otherwise object.get
        // throws NullPointerException or parseInt throws NumberFormatException. A type with no
        // entry in the map is ignored, and no notification is produced.
        if (convert.containsKey( Integer.parseInt(object.get("messageAttachType").toString()))){
            // The handler receives a new processor built from the context, not the messageOut
            // passed into this method.
            convert.get(Integer.parseInt(object.get("messageAttachType").toString())).convert(message,chatIntentBean,new ReceiveNotificatMessageProcess(mcontext));
        }
    }

}
