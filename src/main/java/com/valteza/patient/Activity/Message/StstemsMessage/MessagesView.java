/*
 * Callbacks MessagesPresenter uses to deliver a page of messages, possibly empty, or to report a
 * failed request.
 */
package com.valteza.patient.Activity.Message.StstemsMessage;

import com.valteza.patient.Activity.Message.SystemMessage.SystemMessage;
import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface MessagesView extends IBaseView {
    void getmessage( List<SystemMessage> messages);
    void getmessagefail();
}
