/*
 * Callbacks the presenter uses to hand results to the screen: message pages, doctor summaries,
 * failure signals, and navigation requests carrying the consultation fields from the relationship
 * check.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface SystemMessageView extends IBaseView {
     void getmessage(List<SystemMessage> messages);
     void getPersonalmessage(List<PersonalBean> messages);
     void getmessagefail();
     void IntentP2PActivity(String recId, String status, String hosId, String doctorID, String addId, String isSign, String name, String orderNo);
     void IntentP2PActivityGo();
     void IntentP2PActivityTwo();
     void IntentInquiryActivity(String isCmp, String hosId, String doctorID, String recId);
     void getdoctorfail();
}
