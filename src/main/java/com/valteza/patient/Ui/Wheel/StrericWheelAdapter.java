/*
 * Serves a fixed string array to WheelView: the item count, items by index and the longest item's
 * length, which WheelView uses for its measured width.
 */
package com.valteza.patient.Ui.Wheel;

import com.valteza.patient.Ui.TimeWheel.WheelAdapter;

/**
 * 字符串数组的滚轮适配器
 */
public class StrericWheelAdapter implements WheelAdapter {

    private String[] strContents;

    public StrericWheelAdapter(String[] strContents) {
        this.strContents = strContents;
    }

    @Override
    public int getItemsCount() {
        return strContents.length;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null instead of throwing; WheelView's onDraw relies on this to
        // skip rows above the first item and below the last.
        if (index >= 0 && index < strContents.length) {
            return strContents[index];
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Counts characters, not pixels; null entries are skipped and an empty array gives 0.
        int max = 0;
        for (String s : strContents) {
            if (s != null && s.length() > max) {
                max = s.length();
            }
        }
        return max;
    }
}
