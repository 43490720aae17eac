/*
 * Launches the system camera, the gallery picker and the crop screen for the given Activity, each
 * through startActivityForResult, so each outcome arrives in that Activity's onActivityResult
 * under its own request code. A typical flow is takePhoto or takePictureFromAlbum, then
 * startPhotoZoom on the chosen image. Camera and crop both write to capturePath, so after cropping
 * that file holds the final image and the earlier capture has been overwritten.
 */
package com.valteza.patient.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图和裁剪; 结果回到 Activity 的 onActivityResult: 1001 拍照, 1002 相册, 1004 裁剪.
 * 拍照和裁剪都写到构造时给的文件
 */
public class PhotoHelper {
	public static final int TO_CAMERA = 1001;
	public static final int TO_ALBUM = 1002;
	public static final int TO_ZOOM = 1004;

	private Activity activity;
	private String capturePath;

	public PhotoHelper(Activity activity, String capturePath) {
		this.activity = activity;
		this.capturePath = capturePath;
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
		activity.startActivityForResult(intent, TO_CAMERA);
	}

	public void takePictureFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, TO_ALBUM);
	}

	/**
	 * 裁剪图片, 结果写到 capturePath
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// With return-data false the cropped image is not sent back inside the result intent; it
		// goes only to the EXTRA_OUTPUT file set below.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, TO_ZOOM);
	}
}
