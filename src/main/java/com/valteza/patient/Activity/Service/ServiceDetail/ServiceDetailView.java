/*
 * Callbacks that ServiceDetailPresenter makes on its screen: the loaded detail or its failure, the
 * purchase data or its failure, and a confirmed payment.
 */
package com.valteza.patient.Activity.Service.ServiceDetail;

import com.valteza.patient.Activity.Doctor.Doctordetail.Prdbuy;
import com.valteza.patient.MV.IBaseView;

public interface ServiceDetailView extends IBaseView {
    //获取服务数据成功
    void getServiceDetail(ServiceDetail serviceDetail);
    //获取服务数据失败
    void getServiceFail();

    //服务产品购买
    void prdbuy(Prdbuy prdbuy);

    //支付成功
    void paysuccess();
    //服务产品购买失败
    void prdbuyfail();
}
