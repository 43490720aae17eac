/*
 * Integer codes for custom message kinds; the parser maps 1000 to 1004, read from
 * messageAttachType, to attachment classes.
 */
package com.valteza.patient.WYY;

/**
 * 此处编写自定义消息的内嵌类型：
 */
public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
	int Sticker = 3;

    int RTS = 1000;
    int MEDICCALADVICE = 1001;  // 医嘱信息
    int APPOINTMENTPHONE = 1002;    // 预约电话
    int TIMELYPHONE = 1003; // 即时问诊
    int CallFailure = 1004; // 未接来电消息
}
