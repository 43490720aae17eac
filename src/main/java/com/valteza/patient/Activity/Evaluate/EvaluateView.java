/*
 * Callbacks the presenter uses to report the evaluation post, alongside the toast method inherited
 * from IBaseView.
 */
package com.valteza.patient.Activity.Evaluate;

import com.valteza.patient.MV.IBaseView;

public interface EvaluateView extends IBaseView {
    void submitsucced();
    void submitfail();
}
