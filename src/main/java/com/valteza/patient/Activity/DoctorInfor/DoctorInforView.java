/*
 * Callbacks DoctorInforPresenter drives: loading doctor details, and the result of signing, where
 * a failure returns its request arguments.
 */
package com.valteza.patient.Activity.DoctorInfor;

import com.valteza.patient.MV.IBaseView;

public interface DoctorInforView extends IBaseView {
	void getdoctorinfofail();
	void getdoctorinfosucceed(DoctorInforBean dib);
	void signfail(String hospitalId, String payId);
	void signSucced();
	
}
