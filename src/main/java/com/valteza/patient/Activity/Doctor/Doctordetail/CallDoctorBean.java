/*
 * Holds six string values, each exposed through a plain getter and setter with no validation,
 * conversion or defaults, so every field stays null until its setter is called.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

public class CallDoctorBean {
    private String recId;
    private String payId;
    private String sign;
    private String nonceStr;
    private String descr;
    private String notifyurl;

    /**
     * Each getter returns exactly the last value passed to its setter, including null or an empty
     * string.
     */
    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }
}
