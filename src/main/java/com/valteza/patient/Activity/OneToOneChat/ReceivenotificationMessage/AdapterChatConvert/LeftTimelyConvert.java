/*
 * Binds a left-side phone-consultation notice: after the base binding, the content view gets a
 * fixed sentence saying the named patient made a phone consultation.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

public class LeftTimelyConvert extends BaseAdapterConvert {
    private Context mcontext;

    public LeftTimelyConvert(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        // The name is concatenated directly, so a null name renders as the text "null".
        helper.setText(R.id.tv_content, "患者" + item.getPatientName() + "进行了电话咨询");

    }
}
