/*
 * Shows an image through an ImageView matrix: initZoom fits and centres the drawable and records
 * that scale as fitScale, and it runs whenever the drawable or the view size changes. Pinch
 * gestures from the ScaleGestureDetector scale the matrix around the fingers between fitScale and
 * four times fitScale, and once zoomed in a one-finger drag moves it. The touch handler also tells
 * the parent not to intercept while the image is zoomed or being pinched.
 */
package com.valteza.patient.Ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片; 图片先按控件大小居中适配
 */
public class ZoomImageView extends ImageView {
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	/**
	 * Scale set by initZoom; it is the lower zoom bound and the reference for deciding whether the
	 * image counts as zoomed.
	 */
	private float fitScale = 1f;
	private float lastX, lastY;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The factor is cut so that scale*factor lands exactly on a bound: with fitScale
				// 0.5, scale 1.8 and factor 1.5 the product 2.7 exceeds 2.0, so factor becomes
				// 2.0/1.8.
				float scale = getScale();
				// 缩放范围: 适配大小到它的 4 倍
				if (scale * factor < fitScale) {
					factor = fitScale / scale;
				} else if (scale * factor > fitScale * 4) {
					factor = fitScale * 4 / scale;
				}
				// Scaling around the focus point keeps the spot between the fingers still on
				// screen.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/**
	 * 恢复为居中适配的大小
	 */
	public void initZoom() {
		Drawable d = getDrawable();
		// There is nothing to fit before layout or without a sized drawable; onSizeChanged calls
		// this again once the view has a width.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// ScaleToFit.CENTER scales uniformly to fit inside the view and centres the leftover
		// space, which also discards any earlier zoom or drag.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		fitScale = getScale();
		setImageMatrix(matrix);
	}

	private float getScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only MSCALE_X is read; every scale applied here is uniform, so it stands for both axes.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用, 那时 matrix 还未创建
		if (matrix != null) {
			initZoom();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first so the pinch state is current before the drag logic
		// runs.
		scaleDetector.onTouchEvent(event);
		// The 1% margin keeps float rounding right after initZoom from counting as zoomed.
		boolean zoomed = getScale() > fitScale * 1.01f;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 放大后单指拖动图片, 此时不让 ViewPager 翻页
				if (zoomed && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
				}
				// Updated on every move, so each translation uses only this event's change in
				// position.
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		if (getParent() != null) {
			// Touches go back to the parent only at fit size with one finger, so a paging parent
			// can swipe only then.
			getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
		}
		// Always true so this view receives the rest of the gesture.
		return true;
	}
}
