/*
 * One row of the personal message list. It combines the doctor side (doctorId, sessionId, name,
 * hospital), the patient side (patientName, age, illName, patientHeadPic) and the latest
 * consultation state (suggestion, status, time). All values are strings copied in by setters, and
 * nothing is derived or checked, so any of them may be null.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

/**
 * 个人消息列表的一项：医生和最后一条消息
 */
public class PersonalBean {
    /**
     * doctorId and sessionId together identify the conversation. Two rows with the same pair refer
     * to the same chat, and nothing here prevents such duplicates.
     */
    private String doctorId;
    private String sessionId;
    private String name;
    private String hospitalId;
    private String headPic;
    private String hospital;
    private String isSign;
    private String patientName;
    /**
     * Age is text, so "10" sorts before "9" unless it is parsed first.
     */
    private String age;
    private String illName;
    private String patientHeadPic;
    private String recId;
    private String suggestion;
    /**
     * The status code is kept as text; use "x".equals(status) so a null value does not throw.
     */
    private String status;
    private String suggestionResult;
    private String disId;
    /**
     * The time is an unparsed string. Ordering rows by it is correct only if the text sorts
     * chronologically, for example a zero-padded "yyyy-MM-dd HH:mm".
     */
    private String time;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setIllName(String illName) {
        this.illName = illName;
    }

    public void setPatientHeadPic(String patientHeadPic) {
        this.patientHeadPic = patientHeadPic;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuggestionResult(String suggestionResult) {
        this.suggestionResult = suggestionResult;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
