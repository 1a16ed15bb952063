/*
 * Static helpers that read build, app-package, camera, telephony, storage and network facts from
 * Android, and cancel notifications or start a call. Several lookups that can fail log through
 * ILog and return an empty string, zero, null or ANDROID_ID instead of throwing.
 */
package com.cn.jaltania.android.com.Tools;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 设备信息与系统服务工具。
 */
public class DeviceTools {

	private static final String LOG_TAG = "DeviceTools";

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns null when the package lookup throws, which the two callers below turn into "" and 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			ILog.e(LOG_TAG, e);
			return null;
		}
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getApplicationName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/** 相机支持的最小照片尺寸 */
	public static Camera.Size getCameraSupportedPicMinSize() {
		// Opens the default camera, and release in finally frees it even when reading the
		// parameters throws. The smallest height wins and ties keep the earlier size, so
		// 1920x1080, 640x480, 800x480 gives 640x480.
		Camera camera = Camera.open();
		try {
			List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
			Camera.Size min = sizes.get(0);
			for (Camera.Size s : sizes) {
				if (s.height < min.height) {
					min = s;
				}
			}
			return min;
		} finally {
			camera.release();
		}
	}

	public static void cancelNotification(int id, Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public static void endSysNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** IMEI，取不到时用ANDROID_ID */
	public static String getDeviceID(Context context) {
		try {
			// A blank IMEI, or an exception such as a denied permission, falls through to
			// ANDROID_ID.
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (!StringTools.isBlank(id)) {
				return id;
			}
		} catch (Exception e) {
			ILog.e(LOG_TAG, e);
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPhoneNo(Context context) {
		try {
			return StringTools.getString(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
		} catch (Exception e) {
			ILog.e(LOG_TAG, e);
			return "";
		}
	}

	public static void callPhone(Context context, String phoneNo) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 外部存储可用空间（MB），未挂载时为0 */
	public static long getAvailaleSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplying before dividing keeps precision, and integer division truncates: 1000 free
		// blocks of 4096 bytes give 4096000 / 1048576 = 3 MB.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Gives the same result as isNetworkAvailable.
	 */
	public static boolean checkNetWork(Context context) {
		return isNetworkAvailable(context);
	}
}
