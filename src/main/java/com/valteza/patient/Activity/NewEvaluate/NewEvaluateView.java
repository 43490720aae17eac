package com.valteza.patient.Activity.NewEvaluate;

import com.valteza.patient.Activity.DoctorInfor.DoctorInforBean;
import com.valteza.patient.MV.IBaseView;

public interface NewEvaluateView extends IBaseView {
    void getdoctorinfofail();

    void getdoctorinfosucceed(DoctorInforBean dib);

    void getStatsList(StatsListBean statsListBean);

    void signSucced();

    void signfail(String hosId, String paymoney);

    void submitsucced();

    void UpDataOk(boolean push_info);

    void submitfail();
}
