/*
 * Callbacks the capture presenter uses to report a collect result.
 */
package com.valteza.patient.Activity.Capture;

import com.valteza.patient.MV.IBaseView;

public interface CaptureView extends IBaseView{
	public void succesed(String docName);
	public void fail();
}
