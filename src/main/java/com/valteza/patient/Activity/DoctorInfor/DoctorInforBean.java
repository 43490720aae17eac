/*
 * Holds a doctor's profile and the current user's relation to that doctor as text fields that are
 * set and read unchanged. The display fields (name, title, office, hospital, headPic) sit next to
 * flags (isSign, isChat, callSwitch) whose values are also text, so callers compare strings rather
 * than booleans.
 */
package com.valteza.patient.Activity.DoctorInfor;

/**
 * 医生信息 (doctorInfo/detail.json)
 */
public class DoctorInforBean {
    private String name;
    private String sex;
    /**
     * Numeric-looking values such as signNum and evaluate are kept as strings. Parse them before
     * doing arithmetic or sorting, because as text "10" sorts before "9".
     */
    private String signNum;
    private String evaluate;
    /**
     * A null flag, meaning it was absent from the response, must be handled apart from any
     * explicit value.
     */
    private String isSign;
    private String isChat;
    private String callSwitch;
    private String office;
    private String title;
    /**
     * Stored as given; no image loading or path resolving happens here.
     */
    private String headPic;
    private String sign;
    private String hospital;
    private String hosId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getIsChat() {
        return isChat;
    }

    public void setIsChat(String isChat) {
        this.isChat = isChat;
    }

    public String getCallSwitch() {
        return callSwitch;
    }

    public void setCallSwitch(String callSwitch) {
        this.callSwitch = callSwitch;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }
}
