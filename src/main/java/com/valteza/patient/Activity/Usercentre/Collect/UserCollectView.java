/*
 * Callbacks UserCollectPresenter uses to deliver favourites and report the result of cancelling
 * one.
 */
package com.valteza.patient.Activity.Usercentre.Collect;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface UserCollectView extends IBaseView {
    void getcollectsucced(List<UserCollect> collects);
    void getcollectfail();
    void deletecollectsucced();
    void deletecollectfail();
}
