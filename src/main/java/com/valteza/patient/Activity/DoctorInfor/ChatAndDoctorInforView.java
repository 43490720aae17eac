/*
 * Callbacks the consultation tab screen provides: a completion hook and showing a toast.
 */
package com.valteza.patient.Activity.DoctorInfor;

public interface ChatAndDoctorInforView {

	public void UpDataOk();

	public void showToastMessage(String msg);
}
