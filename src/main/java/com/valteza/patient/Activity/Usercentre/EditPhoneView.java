/*
 * Callbacks that EditPhonePresenter makes on the phone-change screen with the results of the
 * update and of the code request.
 */
package com.valteza.patient.Activity.Usercentre;

import com.valteza.patient.MV.IBaseView;

public interface EditPhoneView extends IBaseView {
    void updateSucced();
    void updatefail();
    void getVerificationCode();
    void getVerificationCodeFail();
}
