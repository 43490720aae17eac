/*
 * Static helpers that read app and device state through a Context: version name, screen width,
 * connection class, and showing or hiding the soft keyboard. No state is kept between calls.
 */
package com.valteza.patient.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 应用、设备相关工具
 */
public class ABAppUtil {

	/**
	 * 应用版本名, 读不到时为 "0"
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 网络类型: 0 无网络或未知, 1 WIFI, 2 2G, 3 3G, 4 4G
	 */
	public static int getNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as 0.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Every non-Wi-Fi type, not just mobile, is classified by getSubtype below.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Subtypes are grouped by generation: NETWORK_TYPE_HSPA gives 3 and LTE gives 4. Subtypes
		// not listed, newer ones included, return 0 as if offline.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return 3;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 4;
			default:
				return 0;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view, the decor view's window token is used, so a token is always
		// available.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘
	 */
	public static void showSoftInput(Context context, EditText editText) {
		// Focus is requested first because the input method attaches to the focused view.
		// SHOW_IMPLICIT lets the system decline to show it.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
