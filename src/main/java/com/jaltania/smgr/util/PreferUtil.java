/*
 * Stores login details, a first-run flag and a per-user sign-in date in one private
 * SharedPreferences file. Every write goes through commit. A sign-in is recorded as today's date
 * under a key that includes the user id, and hasSingIn compares it with today's date. The flag
 * therefore lapses when the day changes, even if it is never cleared.
 */
package com.jaltania.smgr.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.jaltania.android.com.Tools.StringTools;

/**
 * 本地保存的用户信息（SharedPreferences）
 */
public class PreferUtil {

	private static final String PREFER_NAME = "smgr_user";

	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_USER_PASS = "userPass";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_COMPANY_ID = "companyid";
	private static final String KEY_IS_FIRST = "isFirst";
	private static final String KEY_IS_SAVE_USERINFO = "isSaveUserInfo";
	/** 上班签到日期（yyyy-MM-dd），按用户保存：lastSingDate_<userId> */
	private static final String KEY_LAST_SING_DATE = "lastSingDate_";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
	}

	private static void saveString(Context context, String key, String value) {
		// commit writes synchronously and blocks until the value is stored, so a value saved just
		// before the app stops is kept.
		getSp(context).edit().putString(key, value).commit();
	}

	public static void saveUserName(Context context, String userName) {
		saveString(context, KEY_USER_NAME, userName);
	}

	public static void saveUserPass(Context context, String userPass) {
		saveString(context, KEY_USER_PASS, userPass);
	}

	public static void saveUserId(Context context, String userId) {
		saveString(context, KEY_USER_ID, userId);
	}

	public static void saveCompanyid(Context context, String companyid) {
		saveString(context, KEY_COMPANY_ID, companyid);
	}

	public static void saveIsFirst(Context context, boolean isFirst) {
		getSp(context).edit().putBoolean(KEY_IS_FIRST, isFirst).commit();
	}

	public static String getUserName(Context context) {
		// Missing values read as "" rather than null, so callers can compare without a null check.
		return getSp(context).getString(KEY_USER_NAME, "");
	}

	public static String getUserPass(Context context) {
		return getSp(context).getString(KEY_USER_PASS, "");
	}

	/**
	 * 是否保存用户名和密码，未设置时为保存（登录成功后总是保存）
	 */
	public static boolean getIsSaveUserInfo(Context context) {
		return getSp(context).getBoolean(KEY_IS_SAVE_USERINFO, true);
	}

	/**
	 * 记录该用户今天已上班签到
	 */
	public static void saveLastSingDate(Context context, String userId) {
		// Example: user u1 stores today's date, formatted yyyy-MM-dd, under lastSingDate_u1. Keys
		// for other users are untouched.
		saveString(context, KEY_LAST_SING_DATE + userId, StringTools.getCurrTimeStr("yyyy-MM-dd"));
	}

	/**
	 * 下班签退后清除签到日期
	 */
	public static void clearLastSingDate(Context context, String userId) {
		getSp(context).edit().remove(KEY_LAST_SING_DATE + userId).commit();
	}

	/**
	 * 该用户今天是否已上班签到
	 */
	public static boolean hasSingIn(Context context, String userId) {
		String lastDate = getSp(context).getString(KEY_LAST_SING_DATE + userId, "");
		// A date from an earlier day reads false without being removed. A missing key reads as "",
		// which never equals a date, so it also reads false.
		return StringTools.getCurrTimeStr("yyyy-MM-dd").equals(lastDate);
	}
}
