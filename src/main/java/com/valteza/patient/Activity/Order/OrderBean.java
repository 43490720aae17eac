/*
 * Holds one row of the order or consultation list as strings: order ids, the doctor and hospital
 * ids, the account and avatar, status, the last message with its timestamp and type, a signing
 * flag, the call parties and the unread count. Every value is a String, so counts and timestamps
 * must be parsed before arithmetic or sorting, and any field that is never set stays null.
 */
package com.valteza.patient.Activity.Order;

/**
 * 订单（咨询）列表的一项
 */
public class OrderBean {
    private String orderId;
    private String orderNo;
    private String doctorId;
    private String hosId;
    private String accId;
    private String headPic;
    private String status;
    /**
     * The timestamp is kept as text. Compare it only after parsing, because string order differs
     * from numeric order when lengths differ; for example, "9" sorts after "10".
     */
    private String msgTimestamp;
    private String name;
    private String type;
    private String office;
    private String lastMsg;
    /**
     * The signing flag is text, so compare it as a string value, not as a boolean.
     */
    private String isSign;
    private String caller;
    private String callee;
    /**
     * The message type is a plain string here, unlike YXBean, which keeps the SDK enum.
     */
    private String msgType;
    /**
     * The unread count is text. An empty string or null must be handled before Integer.parseInt,
     * which throws on both.
     */
    private String unReadNum;
    private String recId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(String msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getCaller() {
        return caller;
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

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
