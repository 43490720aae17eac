/*
 * Holds the full record of one doctor as Strings for DoctorDetailActivity, which fills its screen
 * from it and then keeps the flags current as the user acts. collectSucced and cancelcollect
 * rewrite isCollect to "1" or "0", and signSucced sets sign to "1", so the record reflects these
 * changes without a reload. Flags are compared as text against "1", so null or any other value
 * counts as off.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

/**
 * 医生详情 (doctorInfo/doctorDetail.json 的 doctor)
 */
public class DoctorDetail {
    private String online;
    /**
     * Phone consulting is offered only when this is "1"; any other value, null included, shows a
     * not-opened message.
     */
    private String callSwitch;
    private String doctorId;
    private String hospitalId;
    private String headPic;
    private String name;
    private String hospital;
    /**
     * An empty evaluate is shown as 100% and an empty signNum as 0.
     */
    private String evaluate;
    private String signNum;
    private String position;
    /**
     * Shown on the payment panel for a paid call and sent with the call order, as the text stored
     * here.
     */
    private String price;
    /**
     * Passed to the presenter whenever a call is placed, both for signed patients and after a paid
     * call.
     */
    private String phone;
    /**
     * "1" means collected; it sets the collect button label and decides whether a tap collects or
     * cancels.
     */
    private String isCollect;
    /**
     * "1" means the doctor offers family doctor signing; otherwise the protocol is not shown.
     */
    private String isSign;
    /**
     * Metres as text; values of 1000 or more are shown in km with two decimals.
     */
    private String distance;
    /**
     * "1" means this user is signed with the doctor; signed users start a call without paying.
     */
    private String sign;
    /**
     * Used as the chat session id when the chat screen opens.
     */
    private String accId;
    private String officeName;
    private String officeId;
    private String startCallTime;
    private String endCallTime;

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getCallSwitch() {
        return callSwitch;
    }

    public void setCallSwitch(String callSwitch) {
        this.callSwitch = callSwitch;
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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setStartCallTime(String startCallTime) {
        this.startCallTime = startCallTime;
    }

    public void setEndCallTime(String endCallTime) {
        this.endCallTime = endCallTime;
    }
}
