/*
 * Holds one recent-contact entry: the contact id, the order number from its last message and its
 * unread count. All are strings, so the count must be parsed before any arithmetic.
 */
package com.valteza.patient.Activity.Order;

/**
 * 云信最近联系人：联系人、最后一条消息的订单号和未读数
 */
public class YXDoctorBean {
    private String contactId;
    private String orderNo;
    private String unReadNum;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }
}
