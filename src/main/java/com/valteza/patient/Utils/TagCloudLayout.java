/*
 * Lays out tag views left to right and starts a new row when the next tag would pass the inner
 * width. One spacing value is used both between tags and between rows. Subclasses create tags only
 * through addTag. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * height measured for the rows matches where the children are actually placed.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteza.patient.R;

/**
 * 标签云的排版: 标签从左到右排, 一行放不下就换行. TagCloudView 和 TagCloudStrView 共用
 */
abstract class TagCloudLayout extends ViewGroup {
	private int spacing;

	TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = DensityUtil.dip2px(context, 8);
	}

	/**
	 * 加一个标签; selected 为选中样式
	 */
	protected TextView addTag(String text, boolean selected) {
		TextView tag = new TextView(getContext());
		tag.setText(text);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		int padH = DensityUtil.dip2px(getContext(), 10);
		int padV = DensityUtil.dip2px(getContext(), 4);
		tag.setPadding(padH, padV, padH, padV);
		if (selected) {
			tag.setBackgroundResource(R.drawable.btn_home_selector);
			tag.setTextColor(Color.WHITE);
		} else {
			tag.setBackgroundResource(R.drawable.shape_grade_write);
			tag.setTextColor(Color.parseColor("#666666"));
		}
		addView(tag);
		return tag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each tag may be at most one row wide and as tall as its content needs.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
			// A tag wraps only when it is not first on its row, so a tag wider than maxWidth still
			// gets a row of its own. With maxWidth 300px, spacing 16px and tags 120px wide: the
			// first ends with x at 136; the second fits (136+120=256) and x becomes 272; the third
			// (272+120=392) moves to the next row.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// Leaves out the trailing spacing after the row's last tag.
			usedWidth = Math.max(usedWidth, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(width, y + lineHeight + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
