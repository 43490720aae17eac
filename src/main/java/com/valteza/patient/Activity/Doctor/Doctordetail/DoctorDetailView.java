/*
 * Callbacks through which DoctorDetailPresenter hands the screen its results: beans on success, a
 * failure hook per request, and navigation chosen from server status codes.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface DoctorDetailView extends IBaseView {
	void getdoctordetail(DoctorDetail doctorDetail, List<DoctorEvaluate> evaluates);
	void getfail();
	void collectSucced();
	void collectfail();
	void signSucced();
	void signfail();
	void prdbuy(Prdbuy prdbuy);
	void prdbuyfail();
	void paysuccess(boolean isTwoCall);
	void getprdetail(Prdetail prdetail);
	void getprdetailfail();
	void IntentInquiryActivity(String isCmp);
    /**
     * status is the code chosen in getgoAndFrom ("2", "3" or "4"), and isCmp is either the
     * server's value or "1".
     */
    void IntentP2PActivity(String recId, String status, String orderNo, String isCmp);
    void IntentP2PActivityGo();
    void IntentP2PActivityTwo();
	void cancelcollect();
	void cancelcollectfail();
	void CallDoctorOk(Prdbuy prdbuy);
	void NotDoctorWorkTime(String msg);
	void getdoctorfail();
	void ShowIsCmp(String isCmp);
	
}
