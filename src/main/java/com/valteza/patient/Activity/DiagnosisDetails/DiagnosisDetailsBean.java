/*
 * Pairs a type string with its content string, both null until set and never validated.
 */
package com.valteza.patient.Activity.DiagnosisDetails;

/**
 * 医嘱的一项 (类型与内容)
 */
public class DiagnosisDetailsBean {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
