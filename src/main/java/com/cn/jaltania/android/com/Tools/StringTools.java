/*
 * Static string helpers for blank checks, number parsing that yields zero instead of throwing,
 * integer and mobile-number checks, date formatting and splitting on a literal separator.
 */
package com.cn.jaltania.android.com.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具：空串判断、数字转换、时间格式化、分割。
 */
public class StringTools {

	private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
	/**
	 * Matches exactly eleven digits starting with 1, checked after trimming.
	 */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	/** null、空串或只有空白时为true */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 从不返回null */
	public static String getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** 不能转换时返回0 */
	public static int getInt(String str) {
		try {
			// Input is trimmed first, so " 42 " gives 42; null, "4.2" or a value beyond int range
			// throw inside the try and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	public static float getFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	public static boolean isInteger(String str) {
		return str != null && INTEGER.matcher(str.trim()).matches();
	}

	public static boolean isMobileNo(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	public static String formarDate(Date date, String pattern) {
		// Builds a new SimpleDateFormat on each call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getCurrTimeStr(String pattern) {
		return formarDate(new Date(), pattern);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrDeTimeStr() {
		return getCurrTimeStr("yyyy-MM-dd HH:mm:ss");
	}

	/** 按分隔符分割，保留空段；null得到空数组 */
	public static String[] stringAnalytical(String src, String sep) {
		ArrayList<String> parts = new ArrayList<String>();
		if (src == null) {
			return new String[0];
		}
		int start = 0;
		int idx;
		// indexOf treats sep as literal text, not a regex, and empty segments are kept: "a,,b"
		// gives [a, "", b] and "a," gives [a, ""].
		while ((idx = src.indexOf(sep, start)) >= 0) {
			parts.add(src.substring(start, idx));
			start = idx + sep.length();
		}
		parts.add(src.substring(start));
		return parts.toArray(new String[parts.size()]);
	}
}
