/*
 * Holds one gallery image's file path and whether that image is currently selected in the picker
 * grid.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

public class Image {

	private String path;

	private boolean isSeleted;

	public boolean isSeleted() {
		return isSeleted;
	}

	public void setIsSeleted(boolean isSeleted) {
		this.isSeleted = isSeleted;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
