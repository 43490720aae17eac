/*
 * Plain holder for one review the user wrote about a doctor. imId and createTime have setters but
 * no getters, so values written to them cannot be read back through this class.
 */
package com.valteza.patient.Activity.Usercentre.Evaluate;

/**
 * 我的评价（impresslist.json）
 */
public class UserEvaluate {
    private String name;    //医生名称
    private String imId;
    private String picUrl;    //头像
    private String hospital;    //医院
    private String diseName;    //疾病名
    private String remark;    //评价内容
    private String createTime;
    /**
     * point is a string; its comment gives a 1 to 5 range, but nothing here enforces it, so a star
     * renderer must parse it and handle null or out-of-range text.
     */
    private String point;    //星级 1-5

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDiseName() {
        return diseName;
    }

    public void setDiseName(String diseName) {
        this.diseName = diseName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
