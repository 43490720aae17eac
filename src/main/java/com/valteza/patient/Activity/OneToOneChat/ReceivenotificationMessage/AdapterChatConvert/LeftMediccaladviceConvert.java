/*
 * Row for a medical-advice message. It shows the suggestion and its result in two text views and
 * opens the case detail screen when the link is tapped.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetailActivity;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

public class LeftMediccaladviceConvert extends BaseAdapterConvert {
	private Context mcontext;

	public LeftMediccaladviceConvert(Context context) {
		super(context);
		mcontext = context;

	}

	@Override
	public void convert(ViewHolder helper, final MessageChatBean item, final ChatIntentBean chatIntentBean) {
		super.convert(helper, item, chatIntentBean);

		helper.setText(R.id.tv_gusa_name, item.getSuggestion());
		helper.setText(R.id.tv_gusa_age, item.getSuggestionResult());
		helper.getView(R.id.tv_guess_medical_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets the record id from the message, the type from the chat's
				// intent bean, and "iscome" set to "1".
				Intent intent = new Intent(mcontext, CasesDetailActivity.class);
				intent.putExtra("recId", item.getRecId());
				intent.putExtra("type", chatIntentBean.getMessagetype());
				intent.putExtra("iscome", "1");
					
				mcontext.startActivity(intent);

			}
		});
	}

}
