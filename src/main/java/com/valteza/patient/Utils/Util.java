/*
 * Converts loosely typed values into strings, ints and date text for display, and shows short
 * toasts. toInteger and the date helpers go through toString, so they accept strings and numbers
 * alike.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	public static boolean isEmpty(Object o) {
		// Whitespace-only text counts as empty here, unlike StringUtil.isEmpty.
		return o == null || "".equals(o.toString().trim());
	}

	/**
	 * null 转成 ""，整数形式的小数去掉 ".0"
	 */
	public static String toString(Object o) {
		if (o == null) {
			return "";
		}
		// A whole Double drops its fraction: 3.0 gives "3", while 3.5 stays "3.5".
		if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return o.toString();
	}

	/**
	 * 不是数字时为 0
	 */
	public static int toInteger(Object o) {
		try {
			// Parsing as a double accepts "12.7" and truncates it to 12; null becomes "", which
			// fails to parse and gives 0.
			return (int) Double.parseDouble(toString(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 毫秒时间戳转 "yyyy-MM-dd HH:mm"
	 */
	public static String formatDateTime(Object time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 今天的只显示时间，其他显示日期
	 */
	public static String formatNewDateTime(Object time) {
		String day = format(time, "yyyy-MM-dd");
		if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
			return format(time, "HH:mm");
		}
		return day;
	}

	private static String format(Object time, String pattern) {
		try {
			// Formats in the default time zone; input that is not a millisecond number comes back
			// unchanged as its string form.
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(toString(time).trim())));
		} catch (NumberFormatException e) {
			return toString(time);
		}
	}
}
