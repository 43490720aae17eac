/*
 * Callbacks through which UserEvaluatePresenter hands a page of evaluations, or a failure, to the
 * screen.
 */
package com.valteza.patient.Activity.Usercentre.Evaluate;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface UserEvaluateView extends IBaseView{

    /**获取评价*/
    public void getEvaluate(List<UserEvaluate> evaluates);

    /**获取评价失败*/
    public void getEvaluatefail();

    public void getEvaluateno();
}
