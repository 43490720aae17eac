/*
 * One choice shown for a select question, together with whether the user ticked it.
 */
package com.valteza.patient.Activity.Inquiry;

/**
 * 选择题的一个选项及其选中状态
 */
public class InquiryItem {
    private String question;
    /**
     * Primitive, so each new item starts unchecked.
     */
    private boolean ischeck;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
