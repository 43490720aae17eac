/*
 * Callbacks a presenter uses to drive its screen: progress, toast messages and a loading dialog.
 */
package com.valteza.patient.MV;

public interface IBaseView {

	public void onProgress(int bytesWritten, int totalSize);
	
	public void showToastMessage(String message);
	
	public void showLoadingDialog(String message);
	
	public void cancelLoadingDialog();
}
