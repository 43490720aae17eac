/*
 * Holds one review of a doctor as plain strings, set and read back unchanged; nothing is parsed or
 * checked here, so any field may be null.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

/**
 * 医生详情里的一条评价 (commentList); remark 是以 ",|," 分隔的标签
 */
public class DoctorEvaluate {
    private String userId;
    private String headPic;
    private String name;
    /**
     * Kept raw. To get the tags, split on the literal ",|," using Pattern.quote, because as a
     * regex it matches any single comma and turns "a,|,b" into "a", "|", "b".
     */
    private String remark;
    private String startTime;
    /**
     * Level stays text, so convert it before comparing numerically.
     */
    private String level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
