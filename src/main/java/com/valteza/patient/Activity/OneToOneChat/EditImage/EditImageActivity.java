/*
 * Shows one image, local or remote, and lets the user rotate it or crop it with the system crop
 * screen before sending it back. Both edits write into a single temp JPEG path, which is created
 * on first use and then reused, and each edit reveals the confirm button. Confirm returns that
 * path as "url". Delete answers with result code 301, and both back and delete run the shared temp
 * cleanup first.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valteza.patient.MV.BaseActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.ABFileUtil;
import com.valteza.patient.Utils.ImageUtil;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.StringUtil;
import com.valteza.patient.Utils.Util;

import java.io.File;
import java.io.FileNotFoundException;

public class EditImageActivity extends BaseActivity implements View.OnClickListener {

	private MZoomImageView mZoomImageView;

	private Uri uri;

	private LoaderImage loaderImage;

	private String url;

    private String tempPath;

    private Matrix matrix;

    private LinearLayout rl_confirm;
    private boolean isEdit;
    private  LinearLayout rl_delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_photo);

		mZoomImageView = (MZoomImageView) findViewById(R.id.imageView);
		loaderImage = new LoaderImage(this);
        url=this.getIntent().getStringExtra("url");
		if(!StringUtil.isEmpty(url)){
			loaderImage.load(mZoomImageView, url.startsWith("http") ? url : "file://" + url);
		}else{
			loaderImage.load(mZoomImageView,"drawable://2130837792");  // 默认显示一张图片
		}

		findViewById(R.id.rl_rotation).setOnClickListener(this);
		findViewById(R.id.rl_edit).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
        rl_confirm=(LinearLayout)findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(this);
        rl_delete=(LinearLayout)findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
                if(tempPath != null){
                    AddImageUtils.clearTempImage();
                }
				finish();
				break;
			case R.id.rl_edit:
                // Without a url only the default image shows: there is no picture to crop.
                if(StringUtil.isEmpty(url)){
                    break;
                }
                if(tempPath == null){
                    tempPath = AddImageUtils.getTempImagePath();
                }
                // The crop source follows the same http/file rule as loading, while the crop
                // output always goes to the temp file.
                Uri tempUri = Uri.parse(url.startsWith("http") ? url : "file://" + url);
                uri = Uri.fromFile(new File(tempPath));
                cropImageUri(tempUri, uri);
				break;
			case R.id.rl_rotation:

				// The matrix is made once with a fixed 90-degree turn, and each tap rotates
				// whatever is currently shown, so two taps give 180 degrees from the original.
				if(matrix==null) {
                    matrix = new Matrix();
                    matrix.setRotate(90);
                }
                Bitmap bitmap= ImageUtil.drawableToBitmap(mZoomImageView.getDrawable());
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),bitmap.getHeight(), matrix, true);
                if(Util.isEmpty(tempPath)){
                    tempPath = AddImageUtils.getTempImagePath();
                }
                // Each rotation overwrites the same temp file at quality 100, so the file holds
                // the latest orientation.
                ABFileUtil.saveBitmap2SDAbsolute(tempPath,bitmap,100);
                mZoomImageView.setImageBitmap(bitmap);
                rl_confirm.setVisibility(View.VISIBLE);
				break;
            case R.id.rl_delete:
                // 301 is a custom result code that tells the caller to remove this image.
                setResult(301);
                if(tempPath != null){
                    AddImageUtils.clearTempImage();
                }
                finish();
                break;
			case R.id.rl_confirm:
                Intent intent = new Intent();
                // tempPath is null if no rotation or crop has happened; the shown code reveals
                // this button only after one of them.
                intent.putExtra("url", tempPath);
                setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}

    /**
     * Request code for the crop screen, matched in onActivityResult.
     */
    int REQUST_CODE_ACTION_ZOOM = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUST_CODE_ACTION_ZOOM == requestCode && RESULT_OK == resultCode) {
            // The crop is read back from the temp file because cropImageUri asks for no returned
            // data; a cancelled crop leaves the image and the button unchanged.
            Bitmap  bitmap = decodeUriAsBitmap(Uri.fromFile(new File(tempPath)));
            mZoomImageView.setImageBitmap(bitmap);
            rl_confirm.setVisibility(View.VISIBLE);
        }
    }

    private Bitmap  decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            // Returns null when the file cannot be opened; decodeStream also gives null for data
            // it cannot decode.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    private void cropImageUri(Uri uri, Uri outputUri) {
        // Hands the source image to the system crop action and asks it to write a JPEG to
        // outputUri without face detection; the result arrives in onActivityResult under
        // REQUST_CODE_ACTION_ZOOM.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 使图片处于可裁剪状态
        intent.putExtra("scale", true);

        intent.putExtra("output", outputUri);//输出路径
        intent.putExtra("return-data", false);//若为false则表示不返回数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUST_CODE_ACTION_ZOOM);
    }

}
