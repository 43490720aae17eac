/*
 * Callbacks through which OrderPresenter reports list and status-update results to its screen.
 */
package com.valteza.patient.Activity.Order;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface OrderView extends IBaseView {

    void getordersucced(List<OrderBean> orderBeans);

    void getorderfail();

    void updatestatussucced();

    void updatesatusfail();
}
