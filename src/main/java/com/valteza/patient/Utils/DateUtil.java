/*
 * Formats a Date with a pattern, creating a new SimpleDateFormat on each call in the default
 * locale and time zone.
 */
package com.valteza.patient.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Date date) {
		return formatDateByFormat(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDateByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}
}
