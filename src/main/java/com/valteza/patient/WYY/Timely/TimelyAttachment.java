/*
 * Holds a phone-appointment chat attachment as twelve string fields: the medical-advice patient
 * and diagnosis set plus patientPhone. parseData copies each field from a fastjson object under
 * its own key, and packData writes the same twelve keys into a new object. Packing and then
 * parsing therefore gives back equal values. The constructor fixes the attachment kind to
 * CustomAttachmentType.APPOINTMENTPHONE and takes the type number from the caller.
 */
package com.valteza.patient.WYY.Timely;

import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.WYY.CustomAttachment;
import com.valteza.patient.WYY.CustomAttachmentType;

public class TimelyAttachment extends CustomAttachment {

    private String patientName;//姓名
    private String age;//年龄
    private String illName;//病种
    private String patientHeadPic;//头像链接
    private String recId;//问诊id
    private String suggestion;//诊断建议
    private String suggestionResult;//诊断结论
    private String disId;//病种id
    private String messageAttachType;
    /**
     * patientPhone is the one field beyond the medical-advice set. It is stored as text, so any
     * leading zeros or a plus sign in the number are kept.
     */
    private String patientPhone;
    private String sex ;
    /**
     * The JSON key is the capitalised "DoctorName", and lookups are case-sensitive, so
     * "doctorName" in a payload is not picked up.
     */
    private String DoctorName;

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public TimelyAttachment(int type) {
        super(CustomAttachmentType.APPOINTMENTPHONE);
        // This is assigned after super(...) returns, so the inherited type holds the argument
        // rather than anything the superclass constructor set.
        this.type = type;
    }

    public String getMessageAttachType() {
        return messageAttachType;
    }

    public void setMessageAttachType(String messageAttachType) {
        this.messageAttachType = messageAttachType;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIllName() {
        return illName;
    }

    public void setIllName(String illName) {
        this.illName = illName;
    }

    public String getPatientHeadPic() {
        return patientHeadPic;
    }

    public void setPatientHeadPic(String patientHeadPic) {
        this.patientHeadPic = patientHeadPic;
    }

    public String getRecId() {
        return recId;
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

    public String getSuggestionResult() {
        return suggestionResult;
    }

    public void setSuggestionResult(String suggestionResult) {
        this.suggestionResult = suggestionResult;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    /**
     * All twelve keys, patientPhone included, are read; a missing or null one leaves that field
     * null. Numbers and booleans are kept as their text form.
     */
    @Override
    protected void parseData(JSONObject data) {

        // Each getString reads only its own key, so the order of these lines has no effect on the
        // result.
        messageAttachType = data.getString("messageAttachType");
        patientName = data.getString("patientName");
        age = data.getString("age");
        illName = data.getString("illName");
        patientHeadPic = data.getString("patientHeadPic");
        recId = data.getString("recId");
        suggestion = data.getString("suggestion");
        suggestionResult = data.getString("suggestionResult");
        disId = data.getString("disId");
        patientPhone = data.getString("patientPhone");
        sex = data.getString("sex");
        DoctorName = data.getString("DoctorName");
    }

    @Override
    protected JSONObject packData() {
        // A fresh object is made on each call, so edits to the returned JSON never reach this
        // attachment's fields.
        JSONObject data = new JSONObject();
        // Keys are looked up by name, not by position, so the order of these puts does not matter
        // to parseData.
        data.put("messageAttachType", messageAttachType);
        data.put("patientName", patientName);
        data.put("age", age);
        data.put("illName", illName);
        data.put("patientHeadPic", patientHeadPic);
        data.put("recId", recId);
        data.put("suggestion", suggestion);
        data.put("suggestionResult", suggestionResult);
        data.put("disId", disId);
        // This must use the same key as the getString in parseData, or patientPhone comes back
        // null after a round trip.
        data.put("patientPhone", patientPhone);
        data.put("sex",sex);
        data.put("DoctorName",DoctorName);

        // Null fields are included as keys with null values, so the object always has all twelve
        // keys.
        return data;
    }
}
