/*
 * Callbacks InquiryPresenter uses to deliver each request's outcome: question list, submission,
 * fee product, purchase and payment confirmation. Each has its own failure or no-data call, and
 * the toast message comes from IBaseView.
 */
package com.valteza.patient.Activity.Inquiry;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface InquiryView extends IBaseView {
   void getInquirySucced(List<Inquiry> inquiries);
   void getinquirynodata();
   void getInquiryfail();
   void getsubmitsucced(String recId, String orderNo);
   void getsubmitfail();
   void getprdetail(Prdetail prdetail);
   void getprdetailfail();
   void prdbuy(Prdbuy prdbuy, String ptype);
   void prdbuyfail();
   void paysuccess();
}
