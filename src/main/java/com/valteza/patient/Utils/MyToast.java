/*
 * Shows a toast after cancelling the one kept in the static field from the previous call. It uses
 * the application context, so the kept toast holds no Activity.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	private static Toast toast;

	/**
	 * 显示提示并返回它；同一时间只保留一个提示
	 */
	public static Toast DefaultmakeText(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
		return toast;
	}
}
