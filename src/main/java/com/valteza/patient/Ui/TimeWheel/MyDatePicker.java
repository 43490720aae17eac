/*
 * DatePicker subclass with the same year, month and day wheels that adds only its own two
 * constructors.
 */
package com.valteza.patient.Ui.TimeWheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弹窗里用的日期选择（dialog_select_time），行为同DatePicker
 */
public class MyDatePicker extends DatePicker {

    public MyDatePicker(Context context) {
        super(context);
    }

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
