/*
 * Adds single-tap reporting to the zoomable image view. Every touch event goes first to a
 * GestureDetector and then to the parent, so zoom and pan still work while taps reach the listener
 * with their coordinates.
 */
package com.valteza.patient.Activity.OneToOneChat.EditImage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valteza.patient.Ui.ZoomImageView;

/**
 * 可缩放的图片, 单击时回调 OnViewTapListener
 */
public class MZoomImageView extends ZoomImageView {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private OnViewTapListener onViewTapListener;
	private GestureDetector gestureDetector;

	public MZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(MZoomImageView.this, e.getX(), e.getY());
				}
				// Returning true only ends the detector's handling; onTouchEvent ignores it and
				// returns the parent's result.
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees the full event stream before super does. onSingleTapConfirmed fires
		// only after the double-tap timeout, so a double tap is not also reported as a single tap.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
