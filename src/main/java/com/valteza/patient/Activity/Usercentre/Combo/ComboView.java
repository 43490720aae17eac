/*
 * Callbacks ComboPresenter uses to return one page of packages or report failure.
 */
package com.valteza.patient.Activity.Usercentre.Combo;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface ComboView extends IBaseView {

    void getComboSucced(List<ComboBean> comboBeans);
    void getCombofail();
}
