/*
 * Holds one favourite-doctor row as strings: online state, call and signing flags, doctor and
 * hospital ids, avatar, name and hospital, plus display figures for rating, sign count, title and
 * distance. Numbers such as evaluate, signNum and distance are text, so they are shown as given
 * and must be parsed before sorting or arithmetic. Any field that is never set stays null.
 */
package com.valteza.patient.Activity.Usercentre.Collect;

/**
 * 收藏的医生（collectInfo/list.json）
 */
public class UserCollect {
    private String online;
    /**
     * Flags compare as strings, for example "1".equals(callSwitch); written that way, a null value
     * reads as off.
     */
    private String callSwitch;    //1 可电话咨询
    private String isSign;    //1 已签约
    private String doctorId;
    private String hospitalId;
    private String headPic;
    private String name;
    private String hospital;
    /**
     * The rating is text, so any percent sign or format comes from the list data.
     */
    private String evaluate;    //好评率
    private String signNum;    //签约数
    private String position;    //职称
    /**
     * Distance is text, so its unit is whatever the list data supplies.
     */
    private String distance;    //距离

    public void setOnline(String online) {
        this.online = online;
    }

    public String getCallSwitch() {
        return callSwitch;
    }

    public void setCallSwitch(String callSwitch) {
        this.callSwitch = callSwitch;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
