/*
 * Opens the system camera from the extra-actions panel and asks it to save the photo to a fixed
 * temporary file. The host Activity receives the outcome under request code 1001.
 */
package com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.AddMoreConvert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.valteza.patient.Activity.OneToOneChat.OneToOneChatView;
import com.valteza.patient.Activity.OneToOneChat.ReceivenotificationMessage.ReceiveChatMessageProcess;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.Utils.ABFileUtil;

import java.io.File;

public class CameraConvert extends BaseAddMoreConvert {
    private Context mcontext;
    private Activity mActivity;
    /**
     * Request code the host Activity must match in onActivityResult to pick up the captured photo.
     */
    private static final int TO_CAMEIA = 1001;
    private OneToOneChatView view;

    public CameraConvert(Context mcontext,OneToOneChatView view) {
        this.mcontext = mcontext;
        this.mActivity = (Activity) mcontext;
        this.view=view;
    }

    @Override
    public void convert(ViewHolder helper, AddMoreBean addMoreBean, String uid, ReceiveChatMessageProcess messageOut) {
        super.convert(helper, addMoreBean, uid,messageOut);
        //调起系统相机
        String filePath = ABFileUtil.getAppTmpPath() + "/" ;
        // The name is fixed, so each capture overwrites the previous TMP.jpg in the app temp
        // directory.
        String fileName = "TMP.jpg";
        filePath=filePath+fileName;
        Intent caIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size image to this file instead of
        // returning it in the result Intent.
        caIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        mActivity.startActivityForResult(caIntent,TO_CAMEIA);
    }
}
