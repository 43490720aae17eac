package com.valteza.patient.Ui.TimeWheel;

import com.valteza.patient.Ui.Wheel.WheelView;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when wheel items changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldItems the old value
     * @param newItems the new value
     */
    void onChanged(WheelView wheel, int oldItems, int newItems);
}
