/*
 * Holds the rating, remark and tags of one consultation review; remark has a setter but no getter.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

/**
 * 对本次诊疗的评价
 */
public class Impress {
    private String point;    //星级
    private String remark;
    /**
     * All tags share one string; String.split takes a regex in which | means alternation, so quote
     * the separator before splitting.
     */
    private String tag;    //标签，以 ,|, 分隔

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
