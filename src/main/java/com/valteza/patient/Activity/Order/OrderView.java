package com.valteza.patient.Activity.Order;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface OrderView extends IBaseView {

    void getdoctorsucced(List<OrderBean> orderBeans);

    void getdoctorfail();

    void updatestatussucced();

    void updatesatusfail();
}
