/*
 * Binds a right-side call-failure notice. It tells the user that a call to the named doctor just
 * failed. It adds that they can call again or request a refund from the spending records in the
 * personal centre.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

public class RightCallFailureConvert extends BaseAdapterConvert {

    private Context mcontext;

    public RightCallFailureConvert(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        // Uses the doctor's name, where the other notices use the patient's.
        helper.setText(R.id.tv_content, "您于刚刚拨打了" + item.getDoctorName() + "医生的电话，但是没有拨通，您可以再次拨打医生的电话，也可以在个人中心的消费记录中申请退款");

    }
}
