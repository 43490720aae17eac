/*
 * Callbacks the evaluation presenter uses to report whether a submission succeeded or failed.
 */
package com.netease.nim.uikit.session.activity.Evaluate;

import com.valteza.patient.MV.IBaseView;

public interface EvaluateView extends IBaseView {
    void  submitsucced();
    void  submitfail();
}
