/*
 * Wraps activity finish and start calls with a scale transition, so screens opened and closed
 * through these helpers share one enter and exit animation pair.
 */
package com.valteza.patient.Utils;

import android.app.Activity;
import android.content.Intent;

import com.valteza.patient.R;

/**
 * activity缩放动画工具类
 * 
 */
public class ActivityAnimationUtils {

	/**
	 * 关闭activity的动画
	 * 
	 * @param activity
	 */
	public static void finish(Activity activity) {
		// 根据需求覆盖默认切换效果
		activity.finish();
		// Called after finish so the override applies to the closing transition.
		activity.overridePendingTransition(R.anim.scale_finish_out, R.anim.scale_finish_in);
	}

	/**
	 * 打开activity的动画
	 * 
	 * @param activity
	 */
	public static void startnewActivity(Activity activity) {
		// 根据需求覆盖默认切换效果
		activity.overridePendingTransition(R.anim.scale_from_in, R.anim.scale_from_out);

	}

	/**
	 * 打开activity的动画
	 * 
	 * @param activity
	 */
	public static void startNewActivity(Activity activity, Intent i) {
		// 根据需求覆盖默认切换效果
		activity.overridePendingTransition(R.anim.scale_from_in, R.anim.scale_from_out);

		activity.startActivity(i);

	}
}
