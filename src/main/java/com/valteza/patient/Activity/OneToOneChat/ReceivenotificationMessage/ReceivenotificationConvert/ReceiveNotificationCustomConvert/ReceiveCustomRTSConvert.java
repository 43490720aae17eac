/*
 * Handles a received custom RTS notification in the same way as the phone-appointment converter;
 * only the notice text differs. When the attachment's messageAttachType is 1000, it sends an
 * intent carrying the ChatIntentBean to ChatAndDoctorInforActivity, with a notice and the sender's
 * name, through ReceiveNotificatMessageOut.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.ReceiveNotificationCustomConvert;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.Activity.DoctorInfor.ChatAndDoctorInforActivity;
import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveNotificatMessageOut;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceivenotificationConvert.BaseReceiveConvert;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

//接收方
public class ReceiveCustomRTSConvert extends BaseReceiveConvert {
    private Context mcontext;
    private JSONObject object;
    public ReceiveCustomRTSConvert(Context context) {
        super(context);
        mcontext=context;
    }
    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        super.convert(message, chatIntentBean,messageOut);
        object=super.getobject();
        // A missing or non-numeric messageAttachType throws here; any number other than 1000
        // leaves the message without a notification.
        if(Integer.parseInt(object.get("messageAttachType").toString())==1000){
            Intent intent = new Intent(mcontext, ChatAndDoctorInforActivity.class);
            intent.putExtra("ChanBean",chatIntentBean);
            // With CLEAR_TOP, activities above an existing ChatAndDoctorInforActivity in the task
            // are closed when it is opened again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // patientName must be present in the attachment object, or toString throws.
            String des="用户"+object.get("patientName").toString()+"向你发送了图文咨询申请";
            messageOut.OneToOneprocess(intent,des,getTitle(message));
        }
    }

    /**
     * Returns the username entry of the sender's profile map from ChatUtils, or null if it is
     * absent.
     */
    public String getTitle(IMMessage message){
        Map<String,String> map= ChatUtils.getAccidToAvatarAndName(message.getFromAccount());
        return map.get("username");
    }
}
