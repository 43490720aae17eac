/*
 * Binds a right-side medical-advice row: the advice and its result go into the two text fields,
 * and the detail button opens the case detail screen for that record.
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

/**
 * 右侧的医嘱消息
 */
public class RightMediccaladviceConvert extends BaseAdapterConvert {
    private Context mcontext;

    public RightMediccaladviceConvert(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, final ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        helper.setText(R.id.tv_gusa_name, item.getSuggestion());
        helper.setText(R.id.tv_gusa_age, item.getSuggestionResult());
        helper.getView(R.id.tv_guess_medical_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the record id, the chat's message type and the origin flag;
                // their key names must match what the case detail screen reads.
                Intent intent = new Intent(mcontext, CasesDetailActivity.class);
                intent.putExtra("recId", item.getRecId());
                intent.putExtra("type", chatIntentBean.getMessagetype());
                intent.putExtra("iscome", "1");///1代表是从病历消息过去的，而不是病历列表直接到病历详情的
                mcontext.startActivity(intent);
            }
        });

    }
}
