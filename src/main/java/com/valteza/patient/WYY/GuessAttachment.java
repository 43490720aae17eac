/*
 * Holds the fields of a message with code RTS (1000) and moves them between a flat fastjson object
 * and the instance. Unlike the call attachments it has no patientPhone field. parseData therefore
 * ignores that key even though CustomAttachParser always copies it, and packData never writes it
 * back. getContent returns a new instance carrying only three of the fields.
 */
package com.valteza.patient.WYY;

import com.alibaba.fastjson.JSONObject;

public class GuessAttachment extends CustomAttachment {

    private String messageAttachType;
    private String patientName;
    private String age;
    private String illName;
    private String patientHeadPic;
    private String recId;
    private String suggestion;
    private String suggestionResult;
    private String disId;
    private String sex;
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

    /**
     * Stores the argument in the inherited type field after super(RTS) runs. CustomAttachParser
     * passes RTS, so parsed instances carry 1000.
     */
    public GuessAttachment(int type) {
        super(CustomAttachmentType.RTS);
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
     * Reads eleven keys: a missing key yields null and a non-string value yields its text. Any
     * patientPhone in data is left unread.
     */
    @Override
    protected void parseData(JSONObject data) {
        this.patientName = data.getString("patientName");
        this.age = data.getString("age");
        this.illName = data.getString("illName");
        this.patientHeadPic = data.getString("patientHeadPic");
        this.recId = data.getString("recId");
        this.suggestion = data.getString("suggestion");
        this.suggestionResult = data.getString("suggestionResult");
        this.disId = data.getString("disId");
        this.messageAttachType = data.getString("messageAttachType");
        this.sex = data.getString("sex");
        this.DoctorName = data.getString("DoctorName");

    }

    /**
     * Writes the same eleven keys parseData reads, so the two round-trip. The object has no
     * patientPhone, and CustomAttachParser.packData then leaves it out of the text, since a null
     * entry is not serialised by default.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put("patientName", patientName);
        data.put("age", age);
        data.put("illName", illName);
        data.put("patientHeadPic", patientHeadPic);
        data.put("recId", recId);
        data.put("suggestion", suggestion);
        data.put("suggestionResult", suggestionResult);
        data.put("disId", disId);
        data.put("messageAttachType", messageAttachType);
        data.put("sex", sex);
        data.put("DoctorName", DoctorName);

        return data;
    }


    /**
     * Copies only messageAttachType, patientName and age into a new RTS instance. The other eight
     * fields of the copy stay null, so callers needing illName, recId or DoctorName must read them
     * from the original.
     */
    public GuessAttachment getContent() {
        GuessAttachment copy = new GuessAttachment(CustomAttachmentType.RTS);
        copy.setMessageAttachType(getMessageAttachType());
        copy.setPatientName(getPatientName());
        copy.setAge(getAge());
        return copy;
    }
}
