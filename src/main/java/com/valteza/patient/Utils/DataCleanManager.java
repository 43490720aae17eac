/*
 * Empties the app's internal cache folder, and the external one when external storage is mounted,
 * by walking each tree and deleting children before their parent.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanManager {

	/**
	 * 清除内部缓存 /data/data/包名/cache
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	/**
	 * 清除外部缓存 /mnt/sdcard/Android/data/包名/cache
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesIn(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录下的所有内容, 目录本身保留
	 */
	private static void deleteFilesIn(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// Subfolders are emptied first because File.delete fails on a non-empty folder. Failed
		// deletes are ignored.
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteFilesIn(file);
			}
			file.delete();
		}
	}
}
