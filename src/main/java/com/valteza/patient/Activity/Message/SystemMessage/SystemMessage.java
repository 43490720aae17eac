/*
 * Holds one system or activity message as plain strings: id, title, body text, a web page address,
 * a product id, a start time, two type fields, the recType/recId pair and a read flag. Every field
 * is a String, so times and flags keep whatever text form they arrive in and callers must parse or
 * compare them as text. Nothing is validated or defaulted, so a field that is never set stays
 * null.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

/**
 * 系统消息 / 活动消息
 */
public class SystemMessage {
    private String messageId;
    private String title;
    private String contents;
    private String webUrl;
    private String prodId;
    private String startTime;
    private String type;
    private String recType;
    private String recId;
    /**
     * The read flag is text, not a boolean, so checks must compare string values.
     */
    private String isRead;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
