/*
 * Carries the payment parameters returned when an order is placed, as plain strings set and read
 * without checks. The camelCase group (partnerId, prepayId, nonceStr, timeStamp, sign) matches the
 * fields of a WeChat Pay app request, and the snake_case group (partner, seller_id, out_trade_no,
 * subject, total_fee, notify_url, service, payment_type, _input_charset, sign_type) matches an
 * Alipay order string. Either group may be null depending on the channel.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

/**
 * 下单返回的支付参数 (prdbuy.json / clientcall.json / bookingcall.json): 微信与支付宝两套字段
 */
public class Prdbuy {
    /**
     * Order identifiers that belong to neither channel's field set.
     */
    private String payId;
    private String recId;
    /**
     * A single sign field serves both groups, so its value depends on which channel produced the
     * response.
     */
    private String sign;
    private String nonceStr;
    private String descr;
    /**
     * notifyurl and notify_url are separate fields. A key fills only the field whose name matches
     * it, so read the getter that belongs to the channel in use.
     */
    private String notifyurl;
    private String timeStamp;
    private String partnerId;
    private String prepayId;
    /**
     * The leading underscore is kept as in the key, and the accessor names follow it. Renaming the
     * field changes what a name-based parser fills.
     */
    private String _input_charset;
    private String subject;
    /**
     * The amount is held as text, so no floating-point rounding happens here; parse it only where
     * arithmetic is needed.
     */
    private String total_fee;
    private String sign_type;
    private String service;
    private String notify_url;
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String payment_type;
    private String privateKey;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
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

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    public void set_input_charset(String _input_charset) {
        this._input_charset = _input_charset;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
