/*
 * GridView for tag and picture grids that reports the full height of all its cells instead of
 * scrolling, with a flag that lets the grid keep touches away from its cells.
 */
package com.valteza.patient.Ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 标签、图片用的GridView：不滚动，按内容撑开全部高度
 */
public class TagsGridView extends GridView {

    /** 为true时拦截触摸，子项收不到点击 */
    private boolean isIntercept;

    public TagsGridView(Context context) {
        super(context);
    }

    public TagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True takes every gesture away from the cells; false leaves the choice to GridView.
        return isIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the MeasureSpec size bits can carry; with
        // AT_MOST the grid measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
