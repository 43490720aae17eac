/*
 * Renders a custom chat message carrying a GuessAttachment as a patient card with head image,
 * name, age and illness. Tapping the card's click view opens InquiryDetailsActivity with that
 * patient's data. inflateContentView finds the views once per holder. bindContentView refreshes
 * the fields and texts for each message, and onClick reads the fields left by the latest bind.
 */
package com.valteza.patient.WYY;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Activity.LyInquiry.InquiryDetailsActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MsgViewHolderGuess extends MsgViewHolderBase implements View.OnClickListener {

    private TextView tv_gusa_name;
    private TextView tv_gusa_age;
    private TextView tv_guse_disname;

    /**
     * Set on every bind; disId is kept here but is not passed to InquiryDetailsActivity.
     */
    private String disId;
    private String recId;
    private String patientName;
    private String age;
    private String illName;
    private TextView tv_guess_medical_click;
    /**
     * One loader per holder, built on the application-wide context from GlobalParams rather than
     * the holder's context.
     */
    private LoaderImage loaderImage;
    private UserHeadImage img_userimg;
    private String sex;
    private String patientHeadPic;
    @Override
    protected int getContentResId() {
        return R.layout.item_gusa_medical;
    }

    @Override
    protected void inflateContentView() {

        loaderImage = new LoaderImage(GlobalParams.getContext());
        View ll_medical = view.findViewById(R.id.ll_medical);
        img_userimg = (UserHeadImage) view.findViewById(R.id.img_userimg);
        tv_gusa_name = (TextView) view.findViewById(R.id.tv_gusa_name);
        tv_gusa_age = (TextView) view.findViewById(R.id.tv_gusa_age);
        tv_guse_disname = (TextView) view.findViewById(R.id.tv_guse_disname);

        tv_guess_medical_click = (TextView) view.findViewById(R.id.tv_guess_medical_click);
        // This view is the only click target; the rest of the card does not react to taps.
        tv_guess_medical_click.setOnClickListener(this);

    }

    @Override
    protected void setLayoutParams(int width, int height, View... views) {
        // As in the other holders, ll_medical ignores the width and height passed in, taking full
        // width and wrapped height.
        View ll_medical = view.findViewById(R.id.ll_medical);
        super.setLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, ll_medical);

    }

    @Override
    protected void bindContentView() {
      // The cast throws ClassCastException for any other attachment type, so this holder must only
      // be bound to GuessAttachment messages.
      GuessAttachment attachment = (GuessAttachment)message.getAttachment();

        disId = attachment.getDisId();
        recId = attachment.getRecId();
        patientName = attachment.getPatientName();
        age = attachment.getAge();
        patientHeadPic = attachment.getPatientHeadPic();
        illName = attachment.getIllName();
        sex=attachment.getSex();
        // The default drawable is set when loading starts and again on failure, so a recycled
        // holder never shows the previous patient's picture while loading or after a failed load.
        // Completion and cancellation do nothing here.
        loaderImage.load(img_userimg, attachment.getPatientHeadPic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                img_userimg.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                img_userimg.setImageResource(R.drawable.img_doctordefault);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        tv_gusa_name.setText(attachment.getPatientName());
        tv_gusa_age.setText(attachment.getAge());

        tv_guse_disname.setText(attachment.getIllName());

    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * Puts the click view after the first child of ll_medical's parent for received messages and
     * first for sent ones; it is removed beforehand so that addView accepts it.
     */
    private void layoutByDirection() {
        View ll_medical = findViewById(R.id.ll_medical);
        View tv_guess_medical_click = findViewById(R.id.tv_guess_medical_click);
        ViewGroup parent = (ViewGroup) ll_medical.getParent();
        parent.removeView(tv_guess_medical_click);
        if (isReceivedMessage()) {
            parent.addView(tv_guess_medical_click, 1);
        } else {
            parent.addView(tv_guess_medical_click, 0);
        }
        if (message.getStatus() == MsgStatusEnum.success) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guess_medical_click:
                // Only a successfully sent or received message opens the details screen. The
                // extras come from the fields of the latest bind, so each key must match what
                // InquiryDetailsActivity reads.
                if (message.getStatus() == MsgStatusEnum.success) {
                    Intent it = new Intent(context, InquiryDetailsActivity.class);
                    it.putExtra("recId",recId);
                    it.putExtra("patientName",patientName);
                    it.putExtra("age",age);
                    it.putExtra("illName",illName);
                    it.putExtra("patientHeadPic",patientHeadPic);
                    it.putExtra("sex",sex);
                    context.startActivity(it);
                }
                break;
        }
    }
}
