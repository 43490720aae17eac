/*
 * Binds a left-side voice message row. It hands the row to the shared chat helper to attach
 * playback handling. Once the duration label has been laid out, it sizes the voice bubble and
 * shows the clip length.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.OneToOneChat.ChatUtils;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;

/**
 * 左侧语音输入
 */

public class LeftVoiceConvert extends BaseAdapterConvert {

    private Context mcontext;

    public LeftVoiceConvert(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        // True selects the left-side variant; the right-side converter passes false.
        ChatUtils.getRecordOnclickListener(item, helper, true);
        final LinearLayout layout = helper.getView(R.id.ll_voice_content);
        final TextView tv_time = helper.getView(R.id.play_time_left);
        // Posting defers the work until after layout, because getWidth() returns 0 on a view that
        // has not been measured yet. The helper needs the real label width to size the bubble, and
        // it returns the seconds to display.
        tv_time.post(new Runnable() {
            @Override
            public void run() {
                int timeWidth = tv_time.getWidth();
                int seconds = ChatUtils.setViewWidth(layout, item, timeWidth, mcontext);
                // The seconds are followed by a double-quote mark, so 5 shows as 5".
                tv_time.setText(seconds + "\"");
            }
        });
    }
}
