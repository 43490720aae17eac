/*
 * Callbacks that FamilyBindingPresenter uses to report binding and code-request outcomes to the
 * screen.
 */
package com.valteza.patient.Activity.FamilyMember.FamilyBinding;

import com.valteza.patient.MV.IBaseView;

public interface FamilyBindingView extends IBaseView {
	public void updateSucced();

	public void updatefail();

	public void getVerificationCode();

	public void getVerificationCodeFail();
}
