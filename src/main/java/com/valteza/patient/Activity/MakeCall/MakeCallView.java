/*
 * Callbacks MakeCallPresenter uses to hand results back: product details or their failure, payment
 * success, and booking payment data or its failure.
 */
package com.valteza.patient.Activity.MakeCall;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.MV.IBaseView;

public interface MakeCallView extends IBaseView {
    void  getprdetail(Prdetail prdetail);
    void  getprdetailfail();
    void paysuccess();
    void  bookingcall(Prdbuy prdbuy);
    void  bookingcallfail();


}
