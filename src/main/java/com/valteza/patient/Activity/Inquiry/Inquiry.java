/*
 * Holds one question exactly as received; the options are not split here.
 */
package com.valteza.patient.Activity.Inquiry;

/**
 * 一道问诊题 (medicalqus.json 的 quslist); type 1 填空 2 单选 3 多选, options 以 ",|," 分隔
 */
public class Inquiry {
    private String qusId;
    private String content;
    /**
     * Split on the literal delimiter using Pattern.quote. As a regex, ",|," matches any comma, so
     * "A,|,B" would yield "A", "|", "B".
     */
    private String options;
    /**
     * The type code is a string, so compare it with equals, not ==.
     */
    private String type;

    public String getQusId() {
        return qusId;
    }

    public void setQusId(String qusId) {
        this.qusId = qusId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
