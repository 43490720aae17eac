/*
 * LoginPresenter's callbacks: code sent or failed, login failure message, and the next screen to
 * open.
 */
package com.valteza.patient.Activity.Login;

import com.valteza.patient.MV.IBaseView;

public interface LoginView extends IBaseView {
    void getVerificationCode();
    void getVerificationCodeFail();
    void intentDisclaimerActivity();
    void intentMainActivity();
    void loginfail(String msg);
}
