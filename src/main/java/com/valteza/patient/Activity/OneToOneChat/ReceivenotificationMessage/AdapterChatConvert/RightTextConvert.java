/*
 * Binds a right-side plain text chat row: after the base binding, the message body is written into
 * the content view.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

/**
 * 右侧的文本聊天
 */
public class RightTextConvert extends BaseAdapterConvert {
    private Context mcontext;

    public RightTextConvert(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        // The body is shown unchanged; the left-side text converter fills a view with the same id.
        helper.setText(R.id.tv_content, item.getBody());

    }
}
