/*
 * Keeps values as strings in the private preferences file FILE_NAME; setParam stores
 * value.toString(), so a saved 3 comes back from getParam as "3".
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值（字符串）
 */
public class SharedPreferencesUtils {
	private static final String FILE_NAME = "patient";

	public static void setParam(Context context, String key, Object value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A null value removes the key, so getParam then returns its default.
		sp.edit().putString(key, value == null ? null : value.toString()).apply();
	}

	public static String getParam(Context context, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
}
