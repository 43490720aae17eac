package com.valteza.patient.Utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把一张图片存到存储卡的 dirName 目录下; 在后台线程调用
 */
public class SaveImageToSDcardUtil {

	/**
	 * 先取已加载过的缓存文件, 本地图片直接复制, 否则同步加载后以 JPEG 保存
	 *
	 * @return 是否保存成功
	 */
	public boolean ToSDCard(String imageUrl, String dirName, String fileName) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		dir.mkdirs();
		File target = new File(dir, fileName);
		try {
			File source = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
			if (source == null && imageUrl.startsWith("file://")) {
				source = new File(imageUrl.substring("file://".length()));
			}
			if (source != null && source.isFile()) {
				InputStream in = new FileInputStream(source);
				FileOutputStream out = new FileOutputStream(target);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				return true;
			}
			// Blocks until the image is fetched and decoded; a null bitmap returns false before
			// any target file is opened.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
			if (bitmap == null) {
				return false;
			}
			FileOutputStream out = new FileOutputStream(target);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
