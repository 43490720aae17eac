/*
 * Callbacks the presenter uses to deliver a parsed record detail or to report that loading it
 * failed.
 */
package com.valteza.patient.Activity.Usercentre.Record.Cases.CasesDetail;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface CasesDetailView extends IBaseView{
    void getcasesdetail(CasesDetail casesDetail,List<Quslist> quslists,List<Advice> advices,Impress impress);
    void getcasesdetailfail();
}
