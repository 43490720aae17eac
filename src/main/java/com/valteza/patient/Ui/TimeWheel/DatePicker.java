/*
 * Lays out three WheelViews for year, month and day in one row and keeps them consistent. The
 * class registers itself as each wheel's change listener, so onChanged rebuilds the day wheel with
 * the right number of days whenever the year or month moves. Every change is then reported to the
 * optional OnChangeListener with the full date and its weekday. The picker starts on today and
 * offers only the last YEARS years, ending with the current one.
 */
package com.valteza.patient.Ui.TimeWheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valteza.patient.Ui.Wheel.StrericWheelAdapter;
import com.valteza.patient.Ui.Wheel.WheelView;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮的日期选择，初始为今天，可选近100年
 */
public class DatePicker extends LinearLayout implements OnWheelChangedListener {

    /** 日期改变回调：month为1-12，day_of_week同Calendar.DAY_OF_WEEK */
    public interface OnChangeListener {
        void onChange(int year, int month, int day, int day_of_week);
    }

    private static final int YEARS = 100;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int startYear;
    private OnChangeListener onChangeListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        // With current year Y, startYear is Y-99, so the year wheel lists Y-99 to Y and index
        // YEARS-1 = 99 is Y itself.
        startYear = today.get(Calendar.YEAR) - YEARS + 1;
        yearWheel = addWheel(numbers(startYear, YEARS, "年"), YEARS - 1);
        // Calendar.MONTH is zero-based like the wheel index; the day wheel is built last because
        // daysOfMonth reads the year and month wheels.
        monthWheel = addWheel(numbers(1, 12, "月"), today.get(Calendar.MONTH));
        dayWheel = addWheel(numbers(1, daysOfMonth(), "日"), today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * The listener is added after setCurrentItem, so the initial selection never calls onChanged
     * while later wheels are still null.
     */
    private WheelView addWheel(String[] items, int current) {
        WheelView wheel = new WheelView(getContext());
        wheel.setAdapter(new StrericWheelAdapter(items));
        wheel.setCurrentItem(current);
        wheel.addChangingListener(this);
        // Zero width with weight 1 gives the three wheels equal shares of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static String[] numbers(int from, int count, String unit) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = (from + i) + unit;
        }
        return items;
    }

    /**
     * clear drops today's time fields before the date is set to the first of the month, then
     * getActualMaximum gives that month's length, such as 29 for February in a leap year and 28
     * otherwise.
     */
    private int daysOfMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getYear(), getMonth() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int getYear() {
        return startYear + yearWheel.getCurrentItem();
    }

    private int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    @Override
    public void onChanged(WheelView wheel, int oldItems, int newItems) {
        // Rebuilding goes through WheelView.setAdapter, which clamps an index past the end to the
        // last day, so day 31 becomes 30 in a 30-day month, without calling this listener again.
        if (wheel != dayWheel) {
            // 年、月变了，日的个数跟着变（超出时落到月末）
            dayWheel.setAdapter(new StrericWheelAdapter(numbers(1, daysOfMonth(), "日")));
        }
        if (onChangeListener != null) {
            int day = dayWheel.getCurrentItem() + 1;
            // The weekday comes from a cleared Calendar set to the chosen date, with the month
            // turned back to zero-based.
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(getYear(), getMonth() - 1, day);
            onChangeListener.onChange(getYear(), getMonth(), day, c.get(Calendar.DAY_OF_WEEK));
        }
    }
}
