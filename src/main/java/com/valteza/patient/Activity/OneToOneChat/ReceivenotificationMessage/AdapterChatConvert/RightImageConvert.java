/*
 * Binds a right-side image message. The attachment is loaded into the image view by a loader
 * shared across this converter's rows. Tapping the image opens the picture viewer with that single
 * image URL.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.PicScan.PicScanActivity;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ActivityAnimationUtils;
import com.valteza.patient.Utils.LoaderImage;

import java.util.ArrayList;

/**
 * 右侧图片消息
 */
public class RightImageConvert extends BaseAdapterConvert {
    /**
     * Built once in the constructor and reused for each row.
     */
    private LoaderImage loaderImage = null;
    private Context mcontext;

    public RightImageConvert(Context context) {
        super(context);
        this.mcontext = context;
        loaderImage = new LoaderImage(context, 256, 256, LoaderImage.chatImageOptions);

    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        super.convert(helper, item, chatIntentBean);
        ImageView iv = helper.getView(R.id.iv_imageContent);
        // The loader is handed the attachment string directly as the image source.
        loaderImage.load(iv, item.getAttach());
        helper.getView(R.id.iv_imageContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, PicScanActivity.class);
                // The viewer takes a list under "img_urls", so the one attachment is wrapped in a
                // one-element list.
                ArrayList<String> arr = new ArrayList<String>();
                arr.add(item.getAttach());
                intent.putStringArrayListExtra("img_urls", arr);
                mcontext.startActivity(intent);
                // Runs after startActivity to apply the transition; the cast requires the context
                // given to the constructor to be an Activity.
                ActivityAnimationUtils.startnewActivity((Activity) mcontext);
            }
        });


    }
}
