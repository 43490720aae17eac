/*
 * Callbacks through which NewEvaluatePresenter reports each request's outcome to the screen:
 * doctor details, tag lists, signing, submitting an evaluation and the medicalend request.
 */
package com.valteza.patient.Activity.NewEvaluate;

import com.valteza.patient.Activity.DoctorInfor.DoctorInforBean;
import com.valteza.patient.MV.IBaseView;

public interface NewEvaluateView extends IBaseView {
    void getdoctorinfofail();

    void getdoctorinfosucceed(DoctorInforBean dib);

    void getStatsList(StatsListBean statsListBean);

    void signSucced();

    void signfail(String hosId, String payId);

    void submitsucced();

    void UpDataOk(boolean isEvaluate);

    void submitfail();
}
