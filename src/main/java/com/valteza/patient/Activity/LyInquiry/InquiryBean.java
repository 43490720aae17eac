/*
 * Pairs a question's text with its answer text; both stay null until set.
 */
package com.valteza.patient.Activity.LyInquiry;

/**
 * 问诊单里的一问一答
 */
public class InquiryBean {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
