/*
 * Until UserHeadShow is called the image draws as a plain rectangle. After that call the view
 * clips to an oval outline, which is a circle when the view is square.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 头像：UserHeadShow 之后显示为圆形
 */
public class UserHeadImage extends ImageView {

	public UserHeadImage(Context context) {
		super(context);
	}

	public UserHeadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void UserHeadShow() {
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// Uses the view's size at the moment the outline is requested, not a fixed size.
				outline.setOval(0, 0, view.getWidth(), view.getHeight());
			}
		});
		setClipToOutline(true);
	}
}
