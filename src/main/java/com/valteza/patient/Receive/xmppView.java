/*
 * Adds end-of-consultation success and failure callbacks to the base view contract.
 */
package com.valteza.patient.Receive;

import com.valteza.patient.MV.IBaseView;

public interface xmppView  extends IBaseView{
    void onEndSucceed();
    void onEndFailed();
}
