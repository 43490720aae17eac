/*
 * Plain string holder for one purchased package, filled through its setters and read by getters
 * for display; orderId has a setter but no getter, so nothing here reads it back.
 */
package com.valteza.patient.Activity.Usercentre.Combo;

/**
 * 我的套餐（order/mypkg.json）
 */
public class ComboBean {
    private String name;    //套餐名称
    private String orderId;
    private String description;    //描述
    private String startTime;    //开始时间
    /**
     * The detail page address is kept as plain text; nothing here parses or checks it.
     */
    private String webUrl;    //详情页
    private String picUrl;    //图片

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
