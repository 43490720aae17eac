/*
 * Plain holder for one payment record in which every field is a String, including the amount and
 * the status and pay-type codes. Callers must parse or compare text themselves.
 */
package com.valteza.patient.Activity.Usercentre.Consume;

/**
 * 消费记录（paylist.json）
 */
public class Consume {
    private String payId;
    /**
     * The amount is text, so summing or formatting it needs a parse first, and a null or
     * non-numeric value would make that parse fail.
     */
    private String money;    //支付金额
    private String name;
    private String payTime;    //支付时间
    /**
     * Status arrives as a text code, so match it with equals against strings such as "3", not with
     * numbers; codes outside the listed set have no meaning defined here.
     */
    private String status;    //状态 1未处理 3已结束 4已过期 5已退款 6处理中
    private String payType;    //1 支付宝
    private String orderId;
    private String type;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
