/*
 * Shrinks an image file to fit a bounding box and writes it as JPEG. It first reads only the
 * dimensions. It then decodes at the largest power-of-two sample size that still covers the target
 * size, and finally scales the result to the exact target.
 */
package com.valteza.patient.Utils.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ABImageProcess {

	/**
	 * 把图片缩到 maxWidth x maxHeight 以内(不放大), 以 JPEG quality 写到 destPath; destPath 可以是原文件.
	 * 读不出图片时什么也不做
	 */
	public static void compressImage2SD(File src, String destPath, float maxWidth, float maxHeight, int quality) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return;
		}
		int width = opts.outWidth;
		int height = opts.outHeight;
		float ratio = Math.min(maxWidth / width, maxHeight / height);
		// 先按 2 的幂取样省内存, 再精确缩放
		int sample = 1;
		// For a 4000x3000 image and a 1280x720 box, ratio is min(0.32, 0.24) = 0.24 and the target
		// is 960x720. Sample grows to 4 because 1000x750 still covers that target; 8 would give
		// 500x375, which is too small.
		while (width / (sample * 2) >= width * ratio && height / (sample * 2) >= height * ratio) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), opts);
		if (bitmap == null) {
			return;
		}
		if (ratio < 1) {
			int w = Math.max(1, Math.round(width * ratio));
			int h = Math.max(1, Math.round(height * ratio));
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		try {
			FileOutputStream out = new FileOutputStream(destPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
