/*
 * Carries one recent-contact row: the contact id, a status string, the message type and the
 * message text as a string.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * 云信最近联系人：联系人、是否已读（0 有未读）、消息类型和内容
 */
public class YXBean {
    private String addId;
    private String status;
    /**
     * Unlike the other fields, this stays the SDK's own enum, so callers can switch on it
     * directly.
     */
    private MsgTypeEnum msgType;
    private String data;

    public String getAddId() {
        return addId;
    }

    public void setAddId(String addId) {
        this.addId = addId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
