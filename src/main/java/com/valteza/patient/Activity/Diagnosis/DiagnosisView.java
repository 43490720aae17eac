/*
 * Callbacks through which DiagnosisPresenter delivers a loaded diagnosis with its advices, or
 * signals that loading failed.
 */
package com.valteza.patient.Activity.Diagnosis;

import com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail.Advice;
import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface DiagnosisView extends IBaseView {
    void getDiagnosis(Diagnosis diagnosis,List<Advice> advices);
    void getDiagnsisfail();
}
