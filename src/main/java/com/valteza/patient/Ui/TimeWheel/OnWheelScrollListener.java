/*
 * Declares callbacks for the start and the end of WheelView scrolling.
 */
package com.valteza.patient.Ui.TimeWheel;

import com.valteza.patient.Ui.Wheel.WheelView;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
