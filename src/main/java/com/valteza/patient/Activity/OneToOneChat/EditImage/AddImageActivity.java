/*
 * Offers a choice between taking a photo with the camera and picking from the gallery screen, then
 * passes the chosen image paths back to its caller. A camera shot is written to a fresh temp path,
 * which is saved across recreation, registered for later cleanup and returned as a one-element
 * array. A gallery pick forwards the images array it got back. Each result, even a cancel, ends
 * this screen, and the caller gets the paths under the "images" extra.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.valteza.patient.MV.BaseActivity;
import com.valteza.patient.R;

import java.io.File;

public class AddImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell the two sub-screens apart in onActivityResult.
     */
    private static final int TO_SLECTED = 1;
    private static final int TO_CAMEIA = 2;

    private String tempPath;

    /**
     * Upper limit on how many pictures the gallery screen may select; it is read from the "count"
     * extra and is 9 when that extra is absent.
     */
    private int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The camera's target path survives this screen being destroyed while the camera is in front.
        if (savedInstanceState != null) {
            tempPath = savedInstanceState.getString("tempPath");
        }

        findViewById(R.id.but_addcamera).setOnClickListener(this);
        findViewById(R.id.but_addpic).setOnClickListener(this);
        findViewById(R.id.but_cancel).setOnClickListener(this);
        findViewById(R.id.selectPicSourcePanel).setOnClickListener(this);

        count = getIntent().getIntExtra("count", 9);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_addcamera:
                // The camera writes the full image to tempPath rather than returning it, so the
                // path must be set before the launch and must survive until the result arrives.
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                tempPath = AddImageUtils.getTempImagePath();
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
            case R.id.but_addpic:
                Intent intent = new Intent(this, SelectImageActivity.class);
                intent.putExtra("count", count);
                startActivityForResult(intent, TO_SLECTED);
                break;
            // Tapping the surrounding panel closes the screen like Cancel, with no result set.
            case R.id.selectPicSourcePanel:
                finish();
                break;
            case R.id.but_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPath", tempPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_SLECTED) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String[] images = data.getExtras().getStringArray("images");
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("images", images);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
            }
        }
        if (requestCode == TO_CAMEIA) {
            if (resultCode == RESULT_OK) {

                String[] images = new String[]{tempPath};
                AddImageUtils.addTempPath(tempPath);
                Bundle bundle = new Bundle();
                bundle.putStringArray("images", images);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
        }
        // Runs for every request and result code, so a cancelled camera or gallery returns with no
        // result set, which the caller receives as RESULT_CANCELED.
        finish();
    }
}
