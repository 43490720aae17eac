/*
 * Callbacks DiagnosisDetailsPresenter uses to deliver advices with summary text, or report
 * failure.
 */
package com.valteza.patient.Activity.DiagnosisDetails;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface DiagnosisDetailsView extends IBaseView {
    void fillData(List<DiagnosisDetailsBean> data,String content);

    void getDataFail();
}
