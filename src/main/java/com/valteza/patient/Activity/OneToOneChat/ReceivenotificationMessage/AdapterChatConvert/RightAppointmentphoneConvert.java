/*
 * Binds a right-side appointment notice: after the base binding, the content view gets a fixed
 * sentence saying the named patient asked the doctor for the appointment phone service.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

public class RightAppointmentphoneConvert extends BaseAdapterConvert {
    private Context mcontext;

    public RightAppointmentphoneConvert(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        // No click handling is attached; the row is text only.
        helper.setText(R.id.tv_content, "患者" + item.getPatientName() + "向医生提交了预约电话服务申请");
    }
}
