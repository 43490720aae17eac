/*
 * Bundles everything the chat screen needs into one object, so it can travel as a single
 * Serializable Intent extra. The receiver gets a deserialized copy, not the sender's instance.
 * Order, session, doctor and hospital ids identify the conversation, while the status and type
 * fields select the screen's state.
 */
package com.valteza.patient.Activity.DoctorInfor;

import java.io.Serializable;

/**
 * 进入咨询聊天界面的参数（Intent 的 "ChanBean"）
 * messageStatus: "0" 可聊天, "1" 开始咨询, "2" 去评价, "4" 再次拨打, 其他隐藏输入栏
 */
public class ChatIntentBean implements Serializable {
    /**
     * Every field is a String or a boolean, so the whole object serializes. A new field of a
     * non-Serializable type would make writing it into an Intent fail.
     */
    private String orderNo;
    private String sessionId;
    private String sessionName;
    private String doctorId;
    private String hospitalId;
    private String isCmp;
    private String sign;
    /**
     * A text code, so compare it as "0".equals(messageStatus); then a null status does not throw
     * and simply matches no value.
     */
    private String messageStatus;
    private String messagetype;
    private String recId;
    private String disId;
    private String illName;
    /**
     * Primitive, so it is false unless setIsInQuiry is called.
     */
    private boolean isInQuiry;
    /**
     * caller and callee are stored exactly as given, with no validation.
     */
    private String caller;
    private String callee;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setIsCmp(String isCmp) {
        this.isCmp = isCmp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getIllName() {
        return illName;
    }

    public void setIllName(String illName) {
        this.illName = illName;
    }
    public boolean isInQuiry() {
        return isInQuiry;
    }

    public void setIsInQuiry(boolean isInQuiry) {
        this.isInQuiry = isInQuiry;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }
}
