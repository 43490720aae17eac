/*
 * Describes one image folder for a picker: its path, a cover image path and an image count.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

/**
 * 一个图片文件夹: 路径、第一张图片、图片数
 */
public class ImageFloder {

	private String dir;

	private String firstImgPath;

	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * 文件夹名, 即路径的最后一段
	 */
	public String getName() {
		// Takes the text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera". With no
		// slash, lastIndexOf returns -1 and the whole dir comes back, and a null dir throws.
		return dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getFirstImgPath() {
		return firstImgPath;
	}

	public void setFirstImgPath(String firstImgPath) {
		this.firstImgPath = firstImgPath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
