/*
 * Carries the two codes Payutil sends: productType as type and ptype, and paytype as type in
 * prdbuk and paysuccess.
 */
package com.valteza.patient.Utils.PayUtils;

/**
 * 待购买的商品：商品类型（"4" 签约家庭医生）和支付方式（"1" 支付宝，"2" 微信）
 */
public class PayUtilBean {
    private String productType;
    private String paytype;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
