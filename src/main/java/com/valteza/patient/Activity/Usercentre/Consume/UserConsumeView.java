/*
 * Callbacks through which UserConsumePresenter reports a page of records, a load failure and each
 * refund route's outcome.
 */
package com.valteza.patient.Activity.Usercentre.Consume;

import com.valteza.patient.MV.IBaseView;

import java.util.List;

public interface UserConsumeView extends IBaseView {
    void getConsume(List<Consume> consume);
    void getConsumefail();

    void getConsumeno();

    void paybackz();

    void paybackzfail();

    void paybackw();

    void paybackwfail();

    void showNoData();
}
