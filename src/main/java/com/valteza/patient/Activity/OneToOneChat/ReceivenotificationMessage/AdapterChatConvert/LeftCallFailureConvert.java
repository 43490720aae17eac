/*
 * Row telling the patient that a call to the named doctor did not connect. After the shared
 * header, its text suggests calling the doctor again or asking for a refund from the spending
 * records.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

public class LeftCallFailureConvert extends BaseAdapterConvert {
	private Context mcontext;

	public LeftCallFailureConvert(Context context) {
		super(context);
		mcontext = context;

	}

	@Override
	public void convert(ViewHolder helper, MessageChatBean item, ChatIntentBean chatIntentBean) {
		super.convert(helper, item,chatIntentBean);
		helper.setText(R.id.tv_content, "您于刚刚拨打了"+item.getDoctorName()+"的电话，但是没有拨通，您可以再次拨打医生的电话，也可以在个人中心的消费记录中申请退款");
	
	}

}
