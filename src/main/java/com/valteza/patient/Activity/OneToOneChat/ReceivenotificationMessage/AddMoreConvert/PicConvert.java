/*
 * Launches SelectImageActivity for a result when the picture entry of the extra-actions panel is
 * tapped. No message is sent here, and the host Activity receives the chosen image under request
 * code 1002.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valteza.patient.Activity.OneToOneChat.EditImage.SelectImageActivity;
import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.MV.adapter.ViewHolder;

public class PicConvert extends BaseAddMoreConvert {
    private Context mcontext;
    private Activity mActivity;
    /**
     * Differs from the camera's 1001 so the host Activity can tell a picked image from a captured
     * photo.
     */
    private static final int TO_PHOTO = 1002;
    private OneToOneChatView view;

    public PicConvert(Context mcontext, OneToOneChatView view) {
        this.mcontext = mcontext;
        // Fails with ClassCastException if the context is not an Activity.
        this.mActivity = (Activity) mcontext;
        this.view=view;
    }

    @Override
    public void convert(ViewHolder helper, AddMoreBean addMoreBean, String uid, ReceiveChatMessageProcess messageOut) {
        super.convert(helper, addMoreBean, uid,messageOut);
        //打开图片选择界面
        Intent intent = new Intent(mcontext,SelectImageActivity.class);
        mActivity.startActivityForResult(intent,TO_PHOTO);
    }
}
