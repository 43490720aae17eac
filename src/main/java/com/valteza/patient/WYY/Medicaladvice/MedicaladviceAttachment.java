/*
 * Holds a medical-advice chat attachment as eleven string fields: patient name, age, sex, illness,
 * head picture, consultation and disease ids, suggestion, conclusion, attach type and doctor name.
 * parseData fills each field from a fastjson object, and packData writes the same eleven keys
 * back. Packing and then parsing the result therefore restores every value, with nulls staying
 * null. The constructor fixes the attachment kind to CustomAttachmentType.MEDICCALADVICE and lets
 * the caller choose the type number.
 */
package com.valteza.patient.WYY.Medicaladvice;

import com.alibaba.fastjson.JSONObject;
import com.valteza.patient.WYY.CustomAttachment;
import com.valteza.patient.WYY.CustomAttachmentType;

public class MedicaladviceAttachment extends CustomAttachment {

    private String patientName;//姓名
    private String age;//年龄
    private String illName;//病种
    private String patientHeadPic;//头像链接
    private String recId;//问诊id
    private String suggestion;//诊断建议
    private String suggestionResult;//诊断结论
    private String disId;//病种id
    /**
     * Sent under the key messageAttachType like the other fields; nothing in this class reads or
     * checks its value.
     */
    private String messageAttachType;
    private String sex;
    /**
     * The JSON key is the same capitalised "DoctorName". Keys are case-sensitive, so a payload
     * that uses "doctorName" leaves this field null after parseData.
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
    public MedicaladviceAttachment(int type) {

        super(CustomAttachmentType.MEDICCALADVICE);
        // This runs after the superclass constructor has been given the fixed MEDICCALADVICE
        // constant, so the inherited type field ends up holding the caller's number: new
        // MedicaladviceAttachment(5) leaves type at 5.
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

    /**
     * A missing or null key leaves that field null. Non-string values are kept as text, so an age
     * of 30 becomes "30".
     */
    @Override
    protected void parseData(JSONObject data) {
        patientName = data.getString("patientName");
        age = data.getString("age");
        illName = data.getString("illName");
        patientHeadPic = data.getString("patientHeadPic");
        recId = data.getString("recId");
        suggestion = data.getString("suggestion");
        suggestionResult = data.getString("suggestionResult");
        disId = data.getString("disId");
        messageAttachType = data.getString("messageAttachType");
        sex = data.getString("sex");
        DoctorName = data.getString("DoctorName");
    }

    @Override
    protected JSONObject packData() {
        // A new object is built on each call, so changing the returned JSON does not change this
        // attachment's fields.
        JSONObject data = new JSONObject();
        // Each key matches, letter for letter, the key parseData reads. A null field is put with a
        // null value rather than being skipped.
        data.put("patientName", patientName);
        data.put("age", age);
        data.put("illName", illName);
        data.put("patientHeadPic", patientHeadPic);
        data.put("recId", recId);
        data.put("suggestion", suggestion);
        data.put("suggestionResult", suggestionResult);
        data.put("disId", disId);
        data.put("messageAttachType", messageAttachType);
        // Any field added to the class needs a matching put here and a matching getString in
        // parseData, or it will not survive a pack-and-parse round trip.
        data.put("sex",sex);
        data.put("DoctorName",DoctorName);
        return data;
    }
}
