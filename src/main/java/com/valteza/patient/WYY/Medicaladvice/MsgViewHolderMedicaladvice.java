/*
 * Chat message view holder for a custom attachment. It inflates item_medical_advice, fills two
 * text views from a MedicaladviceAttachment and keeps the record IDs from the bound message.
 * Tapping the click text opens CasesDetailActivity for that record, but only when the message was
 * sent successfully.
 */
package com.valteza.patient.WYY.Medicaladvice;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.CasesDetailActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.LoaderImage;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

/**
 * 网易云信聊天界面猜你想问
 */
public class MsgViewHolderMedicaladvice extends MsgViewHolderBase implements View.OnClickListener {
    /**
     * Read by onClick, so it always holds the ID from the most recent bindContentView.
     */
    private String recId;
    private String disId;
    private String patientName;
    private String age;
    private String illName;
    private String sex;
    private String patientHeadPic;
    private TextView tv_gusa_name;
    private TextView tv_gusa_age;
    private LoaderImage loaderImage;
    private TextView tv_guess_medical_click;

    @Override
    protected int getContentResId() {
        return R.layout.item_medical_advice;
    }

    @Override
    protected void inflateContentView() {
        // A new image loader is created each time the content view is inflated.
        loaderImage = new LoaderImage(GlobalParams.getContext());
        view.findViewById(R.id.ll_medical);
        tv_gusa_name = (TextView) view.findViewById(R.id.tv_gusa_name);
        tv_gusa_age = (TextView) view.findViewById(R.id.tv_gusa_age);
        tv_guess_medical_click = (TextView) view.findViewById(R.id.tv_guess_medical_click);
        tv_guess_medical_click.setOnClickListener(this);
    }

    @Override
    protected void setLayoutParams(int width, int height, View... views) {
        // The width and height arguments are ignored: ll_medical always fills the row's width and
        // wraps its content height.
        View ll_medical = view.findViewById(R.id.ll_medical);
        super.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, ll_medical);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes every message routed to this holder carries a MedicaladviceAttachment;
        // any other type throws ClassCastException.
        MedicaladviceAttachment attachment = (MedicaladviceAttachment) message.getAttachment();
        disId = attachment.getDisId();
        recId = attachment.getRecId();
        patientName = attachment.getPatientName();
        age = attachment.getAge();
        illName = attachment.getIllName();
        sex = attachment.getSex();
        patientHeadPic = attachment.getPatientHeadPic();
        // The name and age text views actually show the suggestion and the suggestion result; the
        // patient fields above are only stored.
        tv_gusa_name.setText(attachment.getSuggestion());
        tv_gusa_age.setText(attachment.getSuggestionResult());
    }


    @Override
    protected boolean onItemLongClick(){
        // 长按事件
        return false;
    }

    /**
     * Moves the click text to index 1 of ll_medical's parent for received messages and to index 0
     * for sent ones, so its side flips with the message direction.
     */
    private void layoutByDirection() {//控制相对布局
        View ll_medical = findViewById(R.id.ll_medical);
        View tv_guess_medical_click = findViewById(R.id.tv_guess_medical_click);
        ViewGroup bodyGroup = (ViewGroup) ll_medical.getParent();
        bodyGroup.removeView(tv_guess_medical_click);

        if (isReceivedMessage()) {
            bodyGroup.addView(tv_guess_medical_click, 1);
        } else {
            bodyGroup.addView(tv_guess_medical_click, 0);
        }
        if (message.getStatus() == MsgStatusEnum.success) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guess_medical_click:
                // Messages that have not reached success status ignore the tap. The intent carries
                // the stored recId plus type "1" and iscome "1".
                if (message.getStatus() == MsgStatusEnum.success) {
                    Intent intent = new Intent(context, CasesDetailActivity.class);
                    intent.putExtra("recId", recId);
                    intent.putExtra("type", "1");
                    intent.putExtra("iscome", "1");
                    context.startActivity(intent);
                }

                break;

            default:
                break;
        }

    }
}
