/*
 * Chat view holder for an attachment announcing a phone consultation. It inflates item_timely as a
 * full-width middle item with no bubble, and fills its text from the patient name in a
 * TimelyAttachment. Both buttons get this class as their listener, and binding caches the patient
 * and record fields from the attachment.
 */
package com.valteza.patient.WYY.Timely;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valteza.patient.Activity.Consult.ConsultPresenter;
import com.valteza.patient.R;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

/**
 * 即时诊断
 */
public class MsgViewHolderTimely extends MsgViewHolderBase implements View.OnClickListener {


    private Button btn_confirm;
    private String disId;
    private String recId;
    private String patientName;
    private String age;
    private String illName;
    private String patientHeadPic;
    private ConsultPresenter presenter;
    private TextView tv_content;
    private Button btn_confirm_drawdiagn;
    private String patientPhone;

    @Override
    protected int getContentResId() {
        return R.layout.item_timely;
    }

    @Override
    protected void inflateContentView() {
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Both buttons share one listener, so onClick must tell them apart by view ID.
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_confirm_drawdiagn = (Button) view.findViewById(R.id.btn_confirm_drawdiagn);
        btn_confirm_drawdiagn.setOnClickListener(this);
    }

    @Override
    protected void setLayoutParams(int width, int height, View... views) {
        // As in the other holder, the passed width and height are discarded in favour of
        // MATCH_PARENT by WRAP_CONTENT on ll_medical.
        View ll_medical = view.findViewById(R.id.ll_medical);
        super.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, ll_medical);
    }

    @Override
    protected void bindContentView() {
        // Only a TimelyAttachment works here; any other attachment type throws ClassCastException
        // on this cast.
        TimelyAttachment attachment = (TimelyAttachment) message.getAttachment();
        patientPhone = attachment.getPatientPhone();
        disId = attachment.getDisId();
        recId = attachment.getRecId();
        patientName = attachment.getPatientName();
        age = attachment.getAge();
        illName = attachment.getIllName();
        patientHeadPic = attachment.getPatientHeadPic();
        // The text reads "患者" plus the name plus "进行了电话咨询"; a null name appears as the word null.
        tv_content.setText("患者"+attachment.getPatientName()+"进行了电话咨询");

    }

    @Override
    protected boolean isShowBubble() {
        // 是否显示消息气泡
        return false;
    }

    /**
     * Returning true together with isShowBubble false lays the message out across the whole row
     * rather than on one side.
     */
    @Override
    protected boolean isMiddleItem() {
        // 是否作为中间,一个布满行的item显示
        return true;
    }

    @Override
    protected boolean onItemLongClick(){
        // 长按事件
        return false;
    }

    /**
     * Returns 0 for both sides, so no custom bubble background resource is given.
     */
    @Override
    protected int leftBackground() {
        // 是否自定义气泡背景，左边
        return 0;
    }

    @Override
    protected int rightBackground() {
        // 是否自定义气泡背景，右边
        return 0;
    }

    /**
     * Swaps the click view's position by direction: index 1 of ll_medical's parent when received,
     * index 0 when sent.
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

    }
}
