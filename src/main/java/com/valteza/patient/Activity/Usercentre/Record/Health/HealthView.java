/*
 * Result callbacks used by HealthPresenter for loading and saving the health profile.
 */
package com.valteza.patient.Activity.Usercentre.Record.Health;

import com.valteza.patient.MV.IBaseView;

public interface HealthView extends IBaseView {
    void gethealthsucced(HealthBean healthBean);
    void gethealthfail();
    void updatesucced();
    void updatefail();
}
