/*
 * Draws a vertical picker of adapter strings with the selected item in the middle, showing
 * VISIBLE_ITEMS rows that are each twice TEXT_SIZE high. Dragging adds to scrollOffset, and each
 * time the offset passes half a row the selection moves one step and the offset is wound back, so
 * currentItem changes during the drag and listeners hear every step. Releasing resets the offset
 * so the selected row snaps to the centre. setCurrentItem is the only path that notifies
 * listeners; setAdapter changes the selection silently.
 */
package com.valteza.patient.Ui.Wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valteza.patient.Ui.TimeWheel.OnWheelChangedListener;
import com.valteza.patient.Ui.TimeWheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择一项，中间一行为当前项
 */
public class WheelView extends View {

    /** 文字大小（像素），调用方可直接修改 */
    public int TEXT_SIZE;
    /** 可见的项数 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private float scrollOffset;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 density-independent pixels in pixels, for example 60 on a density-3 screen.
        TEXT_SIZE = (int) (20 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 设置新数据，当前项超出范围时落到最后一项 */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Keeps the index valid for the new data: index 30 with a new 30-item adapter becomes 29,
        // and an empty or null adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Null adapters, out-of-range indexes and the current index are ignored, so listeners hear
        // only real changes to a valid index.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemHeight() {
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // Width assumes each character is about TEXT_SIZE wide, with at least two: "12月" has
        // length 3, giving 3*TEXT_SIZE plus padding. Height fits VISIBLE_ITEMS rows.
        int width = Math.max(maxLength, 2) * TEXT_SIZE + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // 中间选中行的底色
        paint.setColor(0x22000000);
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (adapter == null) {
            return;
        }
        paint.setTextSize(TEXT_SIZE);
        // half is 3 for five visible rows, so seven rows are drawn; the extra row at each edge
        // fills the gap while a drag shifts everything by up to half a row.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            String text = adapter.getItem(i);
            if (text == null) {
                continue;
            }
            // Rows sit one row height apart, shifted by the drag offset; a third of TEXT_SIZE is
            // added so the baseline falls near the middle of the row.
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, getWidth() / 2f, y + TEXT_SIZE / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to select, touches go to the default View handling.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // scrollOffset holds the drag distance not yet turned into item steps.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int index = currentItem;
                // 下拖露出上面的项，上拖露出下面的项
                while (scrollOffset > itemHeight / 2f && index > 0) {
                    index--;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2f && index < adapter.getItemsCount() - 1) {
                    index++;
                    scrollOffset += itemHeight;
                }
                // Example with itemHeight 40: an offset of 25 moves one item up and leaves -15; at
                // the first or last item the loops stop and this clamps the offset to ±20 so the
                // list cannot be pulled past its ends.
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                setCurrentItem(index);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling or animation: letting go puts the selected row straight back
                // in the centre.
                scrollOffset = 0;
                invalidate();
                break;
        }
        // Returning true keeps the MOVE and UP events coming to this view.
        return true;
    }
}
