/*
 * Names the file from the current time plus createTempFile's own random suffix, so two calls in
 * the same millisecond still get distinct files.
 */
package com.valteza.patient.Utils;

import java.io.File;
import java.io.IOException;

/**
 * 拍照相关工具
 */
public class PictureUtil {

	/**
	 * 在应用临时目录新建一个空的 jpg 文件, 供相机写入
	 */
	public static File createImageFile() throws IOException {
		return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", new File(ABFileUtil.getAppTmpPath()));
	}
}
