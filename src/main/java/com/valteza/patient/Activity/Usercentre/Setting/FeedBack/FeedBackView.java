/*
 * Callbacks through which the feedback presenter reports a successful or failed submission.
 */
package com.valteza.patient.Activity.Usercentre.Setting.FeedBack;

import com.valteza.patient.MV.IBaseView;

public interface FeedBackView extends IBaseView {
    void backSucced();
    void backfail();
}
