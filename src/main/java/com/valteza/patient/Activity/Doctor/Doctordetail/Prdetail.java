/*
 * Describes one purchasable top-up item as passive fields with no logic.
 */
package com.valteza.patient.Activity.Doctor.Doctordetail;

/**
 * 充值项目 (prdetail.json); prize 是价格文本, prizes 是数值
 */
public class Prdetail {
    private String prdId;
    private String name;
    private String webUrl;
    /**
     * Nothing keeps the text price and the numeric price in step, so set both together.
     */
    private String prize;
    /**
     * The boxed Double may be null, and unboxing it for arithmetic would throw
     * NullPointerException, so check it first.
     */
    private Double prizes;
    private String memo;

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public Double getPrizes() {
        return prizes;
    }

    public void setPrizes(Double prizes) {
        this.prizes = prizes;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
