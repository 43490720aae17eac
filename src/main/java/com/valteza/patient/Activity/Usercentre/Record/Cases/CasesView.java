/*
 * Callbacks through which CasesPresenter hands a page of records, or a failure, to CasesFragment.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface CasesView extends IBaseView {


    void getCasesSucced(List<CasesBean> casesBeans);

    void getCasesFail();
}
