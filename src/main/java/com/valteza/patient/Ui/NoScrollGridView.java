/*
 * GridView that lays out every cell at full height for use inside another scrolling container,
 * with a switch that takes all touches for the grid itself.
 */
package com.valteza.patient.Ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的GridView（如城市列表头部的热门城市），按内容撑开全部高度
 */
public class NoScrollGridView extends GridView {

    /** 为true时拦截触摸，子项收不到点击 */
    private boolean isIntercept;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With isIntercept false GridView's own logic decides; with it true the whole gesture goes
        // to the grid's onTouchEvent.
        return isIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE shifted right by two is the largest size the MeasureSpec size bits can
        // hold, so AT_MOST with it lets the grid take all the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
