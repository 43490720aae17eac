/*
 * Describes one buyable service package: id, name, detail page address, price, description and the
 * purchase flag, all as strings.
 */
package com.valteza.patient.Activity.Service.ServiceDetail;

/**
 * 服务套餐 (prdetail.json); isallow 表示是否可以购买
 */
public class ServiceDetail {
    private String prdId;
    private String name;
    private String webUrl;
    /**
     * The price is text. ServiceDetailActivity shows it with a 元 suffix and sends it unchanged in
     * the purchase request.
     */
    private String prize;
    private String descr;
    /**
     * Buying is offered only when this equals "1"; any other value, including null, hides the buy
     * button.
     */
    private String isallow;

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

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getIsallow() {
        return isallow;
    }

    public void setIsallow(String isallow) {
        this.isallow = isallow;
    }
}
