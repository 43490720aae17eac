/*
 * Holds one question and its answer from a consultation form; qusId and type have setters only, so
 * nothing here reads them back.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

/**
 * 问诊单的一问一答
 */
public class Quslist {
    private String content;    //问题
    private String answer;    //回答
    private String qusId;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQusId(String qusId) {
        this.qusId = qusId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
