/*
 * Binds a right-side voice message row. It passes the row to the shared chat helper for playback
 * handling. Once layout has given the duration label a width, it sizes the voice bubble and shows
 * the clip length.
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
 * 右侧语音输入
 */

public class RightVoiceConvert extends BaseAdapterConvert {

    private Context mcontext;

    public RightVoiceConvert(Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        // False selects the right-side variant; the left-side converter passes true.
        ChatUtils.getRecordOnclickListener(item, helper, false);
        final LinearLayout layout = helper.getView(R.id.ll_new_voice_content);
        final TextView tv_time = helper.getView(R.id.play_time_right);
        // Posting waits for layout, since getWidth() is 0 before the view is measured. The helper
        // uses the label width to size the bubble and returns the seconds to show.
        tv_time.post(new Runnable() {
            @Override
            public void run() {
                int timeWidth = tv_time.getWidth();
                int seconds = ChatUtils.setViewWidth(layout, item, timeWidth, mcontext);
                // The quote mark is placed before the seconds here, so 5 shows as "5, while the
                // left converter puts it after.
                tv_time.setText("\"" + seconds);
            }
        });
    }
}
