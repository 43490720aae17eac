package com.valteza.patient.Activity.Message.StstemsMessage.MessagesDetail;

import com.valteza.patient.MV.IBaseView;

/**
 * 功能描述：系统通知详情
 */
public interface MessagesDetailView extends IBaseView {
}
