/*
 * Screen callbacks that ConsultPresenter calls: doctor lookup outcomes, activity message pages,
 * moves into P2P or inquiry screens with record id, status, order number and isCmp, the
 * out-of-hours notice, and isCmp from the check request.
 */
package com.valteza.patient.Activity.Consult;

import com.valteza.patient.Activity.Message.SystemMessage.SystemMessage;
import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface ConsultView extends IBaseView {
    void getdoctorno();

    void getdoctorsucced(Consult doctor);

    void getdoctorfail();

    void getmessage(List<SystemMessage> messages);

    void getmessagefail();

    void IntentP2PActivity(String recId,String status,String orderNo,String isCmp);//跳转p2p
    void IntentInquiryActivity(String isCmp);//跳转问诊方式选择界面
    void IntentP2PActivityGo();//跳转P2P
    void IntentP2PActivityTwo();//跳转P2P
    void NotDoctorWorkTime( String msg);//不在医生出诊时间段

    void ShowIsCmp(String isCmp);//isCmp 是否完成随访0否1完成
}
