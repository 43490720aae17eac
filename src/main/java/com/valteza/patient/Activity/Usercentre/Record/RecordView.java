/*
 * Outcomes of RecordPresenter.updatehealth: one of these is called per request.
 */
package com.valteza.patient.Activity.Usercentre.Record;

import com.valteza.patient.MV.IBaseView;

public interface RecordView extends IBaseView{

    /**更新成功*/
    public void updatesucced();
    /**更新失败*/
    public void updatefail();
}
