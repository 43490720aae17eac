/*
 * One submitted answer. The field names are the serialized keys, so renaming a field changes the
 * submitted JSON.
 */
package com.valteza.patient.Activity.Inquiry;

/**
 * 一道题的答案, 以 Gson 转成 {content, qusId, type} 提交
 */
public class Answer {
    private String content;
    private String qusId;
    /**
     * Nothing checks that this matches the question's own type.
     */
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQusId() {
        return qusId;
    }

    public void setQusId(String qusId) {
        this.qusId = qusId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
