/*
 * Handles a received custom notification for a phone appointment. After the base converter has
 * run, it reads the attachment object and acts only when messageAttachType is 1000. In that case
 * it builds an intent to ChatAndDoctorInforActivity and passes it to
 * ReceiveNotificatMessageOut.OneToOneprocess, together with a notice naming the patient and a
 * title taken from the sender's display name.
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

//接受人
public class ReceiveCustomAppointmentphoneConvert extends BaseReceiveConvert {
    private Context mcontext;
    private JSONObject object;
    public ReceiveCustomAppointmentphoneConvert(Context context) {
        super(context);
        mcontext=context;
    }
    @Override
    public void convert(IMMessage message, ChatIntentBean chatIntentBean, ReceiveNotificatMessageOut messageOut) {
        super.convert(message, chatIntentBean,messageOut);
        // The object is read only after super.convert, so the base class has handled the message
        // before this subclass looks at it.
        object=super.getobject();
        // messageAttachType must be present and numeric, because a missing key makes toString
        // throw and non-digits make parseInt throw; any value other than 1000 produces no
        // notification.
        if(Integer.parseInt(object.get("messageAttachType").toString())==1000){
            Intent intent = new Intent(mcontext, ChatAndDoctorInforActivity.class);
            intent.putExtra("ChanBean",chatIntentBean);
            // CLEAR_TOP closes any activities stacked above an existing instance of the target
            // activity when it is started again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String des="用户"+object.get("patientName").toString()+"向你发送了电话预约申请";
            messageOut.OneToOneprocess(intent,des,getTitle(message));
        }
    }

    /**
     * Looks up the sender's account through ChatUtils and returns the value under username, or
     * null if the map has none.
     */
    public String getTitle(IMMessage message){
        Map<String,String> map=ChatUtils.getAccidToAvatarAndName(message.getFromAccount());
        return map.get("username");
    }
}
