package com.valteza.patient.Utils.PayUtils;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.Activity.Doctor.Doctordetail.Prdetail;
import com.valteza.patient.MV.IBaseView;

/**
 * Payutil 的回调界面
 */
public interface PayUtilShowView extends IBaseView {

    // 请求失败
    void fail();

    // 取得商品详情，显示支付方式
    void ShowPayMethod(Prdetail prdetail, PayUtilBean payUtilBean);

    // 支付完成（或免费商品下单完成）
    void ShowPayEnd(PayUtilBean payUtilBean, Prdbuy prdbuy);
}
