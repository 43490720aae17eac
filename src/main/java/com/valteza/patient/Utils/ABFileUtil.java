/*
 * Handles app file locations: a tmp folder under ConstantValue.APP_PATH_BASE, JPEG saving to a
 * given path, and Uri to File conversion that falls back to copying the content into tmp. Nothing
 * here deletes such a copy.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.valteza.patient.Activity.ConstantValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class ABFileUtil {

	/**
	 * 应用临时目录(不带结尾的 /), 不存在时创建
	 */
	public static String getAppTmpPath() {
		File dir = new File(ConstantValue.APP_PATH_BASE + "tmp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 把图片以 JPEG 存到绝对路径
	 */
	public static void saveBitmap2SDAbsolute(String path, Bitmap bitmap, int quality) {
		File file = new File(path);
		// The path must have a parent folder; missing folders are created so the stream can open.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uri 转 File: file:// 直接取路径, content:// 先查媒体库路径, 查不到就复制到临时目录
	 */
	public static File uri2File(Context context, Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		// Asks the media store for the DATA column. A null cursor, an empty result or a null path
		// all fall through to copying.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return new File(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		// The copy is named from the current time in milliseconds plus .psdtmp.
		File file = new File(getAppTmpPath(), System.currentTimeMillis() + ".psdtmp");
		InputStream in = context.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		out.close();
		in.close();
		return file;
	}
}
