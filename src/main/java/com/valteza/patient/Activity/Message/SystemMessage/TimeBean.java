/*
 * Wraps a single time value as a String; parse it before comparing numerically.
 */
package com.valteza.patient.Activity.Message.SystemMessage;

/**
 * 最近联系人最后一条消息的时间（毫秒）
 */
public class TimeBean {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
