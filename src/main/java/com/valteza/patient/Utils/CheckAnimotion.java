/*
 * Builds a half-second animation that lifts a view 15 dp upward while fading it to transparent.
 * startAnimations makes the view visible, plays the set and hides the view with GONE when the set
 * ends. The constructor builds the set once, so every call replays the same instance.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class CheckAnimotion extends Animation {
	private Context mcontext;
	private View view;
	private Animation trans;
	private Animation alpha;
	private AnimationSet set;

	public CheckAnimotion(Context context, View view) {
		this.mcontext = context;
		this.view = view;
		// A negative y delta moves the view up; dip2px turns 15 dp into pixels for the screen
		// density.
		trans = new TranslateAnimation(0, 0, 0,
				DensityUtil.dip2px(context, -15));
		trans.setDuration(500);

		alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(500);

		// true makes both child animations share the set's interpolator.
		set = new AnimationSet(true);
		set.addAnimation(trans);
		set.addAnimation(alpha);

	}

	public void startAnimations() {
		view.setVisibility(View.VISIBLE);
		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animotion) {

			}

			@Override
			public void onAnimationRepeat(Animation animotion) {

			}

			@Override
			public void onAnimationEnd(Animation animotion) {
				// GONE rather than INVISIBLE, so the faded view stops taking layout space.
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(set);
	}

}
