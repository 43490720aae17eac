/*
 * Makes the image ViewPager tolerate multi-touch by treating an IllegalArgumentException during
 * intercept as "do not intercept".
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放图片的 ViewPager: 双指缩放时 ViewPager 可能因触点索引失效抛出 IllegalArgumentException, 这里吞掉
 */
public class ZoomViewPager extends ViewPager {

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false lets the child image keep the gesture instead of the pager taking
			// over.
			return false;
		}
	}
}
