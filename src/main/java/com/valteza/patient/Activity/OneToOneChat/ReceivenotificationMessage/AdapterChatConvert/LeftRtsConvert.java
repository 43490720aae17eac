/*
 * Binds a left-side help-request chat row. After the shared base binding, it loads the patient's
 * avatar and fills the patient's name, age and illness fields. It then wires the detail button to
 * open the inquiry details screen. The loader is built once per converter and reused for every row
 * it binds. Each click handler captures its own row's message, so every button opens the details
 * of its own request.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AdapterChatConvert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.valteza.patient.Activity.DoctorInfor.ChatIntentBean;
import com.valteza.patient.Activity.LyInquiry.InquiryDetailsActivity;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 左侧求助消息
 */
public class LeftRtsConvert extends BaseAdapterConvert {
    /**
     * Created in the constructor and shared by all rows this converter binds.
     */
    private LoaderImage loaderImage = null;
    private Context mcontext;

    public LeftRtsConvert(Context context) {
        super(context);
        this.mcontext = context;
        loaderImage = new LoaderImage(context, 256, 256, LoaderImage.chatImageOptions);

    }

    @Override
    public void convert(ViewHolder helper, final MessageChatBean item, ChatIntentBean chatIntentBean) {
        // Base binding runs first, so this class only touches its own views afterwards.
        super.convert(helper, item, chatIntentBean);
        final UserHeadImage userheadimage= helper.getView(R.id.img_userimg);
        // The default doctor image is set as soon as loading starts and again if loading fails, so
        // the row never shows an earlier picture or an empty avatar. Success and cancel need no
        // extra handling here.
        loaderImage.load(userheadimage,item.getPatientHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                userheadimage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                userheadimage.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        helper.setText(R.id.tv_gusa_name, item.getPatientName());
        helper.setText(R.id.tv_gusa_age, item.getAge());
        helper.setText(R.id.tv_guse_disname, item.getIllName());
        // The item is final so the anonymous listener can still read it when the button is tapped,
        // long after convert returns.
        helper.getView(R.id.tv_guess_medical_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six extras carry everything the inquiry details screen is given; their key
                // names must match the ones that screen reads.
                Intent intent = new Intent(mcontext, InquiryDetailsActivity.class);
                intent.putExtra("recId", item.getRecId());
                intent.putExtra("patientName", item.getPatientName() );
                intent.putExtra("age", item.getAge());
                intent.putExtra("illName", item.getIllName() );
                intent.putExtra("patientHeadPic", item.getPatientHeadPic());
                intent.putExtra("sex", item.getSex());
                mcontext.startActivity(intent);
            }
        });

    }
}
