package com.netease.nim.uikit.session.activity.Evaluate;

import com.netease.nim.uikit.MV.IBaseView;

public interface EvaluateView extends IBaseView {
    void  submitsucced();
    void  submitfail();
}
