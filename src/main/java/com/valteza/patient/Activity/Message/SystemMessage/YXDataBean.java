/*
 * Holds the fields of a custom chat attachment as plain text: patient name, age, illness, head
 * picture, suggestion and its result, disId and the attachment type. Each field has a matching
 * getter and setter, and none of them validates or converts anything. The same keys appear in the
 * custom payload that SystemMessagePresenter reads directly from parsed JSON.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

public class YXDataBean {
    private String patientrecIdName;
    private String patientHeadPic;
    private String suggestion;
    private String suggestionResult;

    private String age;
    private String disId;
    private String illName;
    /**
     * Kept as text here, while the presenter parses the same payload value with Integer.parseInt
     * before comparing it with the CustomAttachmentType constants.
     */
    private String messageAttachType;
    private String patientName;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getIllName() {
        return illName;
    }

    public void setIllName(String illName) {
        this.illName = illName;
    }

    public String getMessageAttachType() {
        return messageAttachType;
    }

    public void setMessageAttachType(String messageAttachType) {
        this.messageAttachType = messageAttachType;
    }

    public String getPatientHeadPic() {
        return patientHeadPic;
    }

    public void setPatientHeadPic(String patientHeadPic) {
        this.patientHeadPic = patientHeadPic;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientrecIdName() {
        return patientrecIdName;
    }

    public void setPatientrecIdName(String patientrecIdName) {
        this.patientrecIdName = patientrecIdName;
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
}
