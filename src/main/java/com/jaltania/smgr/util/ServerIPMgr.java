/*
 * Keeps one process-wide main server host and port and builds the REST, file and upload URLs from
 * them. Changes made before any Context is known stay in memory and are written out when one
 * arrives; otherwise the first Context loads the stored values.
 */
package com.jaltania.smgr.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务器地址管理：主服务器IP和端口保存在SharedPreferences中，REST接口、文件服务、图片上传都使用主服务器。
 * <p>Without a Context nothing can be read or saved: the first getInstance(Context) or
 * getImgServerRootUrl(Context) call supplies one. Until then the defaults (or values set since)
 * are used, and are saved once the Context arrives.
 */
public class ServerIPMgr {

	private static final String PREFER_NAME = "smgr_server";
	private static final String KEY_MAIN_IP = "mainIp";
	private static final String KEY_MAIN_PORT = "mainPort";

	/** 未设置时的默认服务器 */
	private static final String DEFAULT_IP = "127.0.0.1";
	private static final String DEFAULT_PORT = "8080";

	/** REST接口路径 */
	private static final String SERVER_REST_PATH = "/rest4m/restPostApiDemo.do";
	/** 文件上传服务 */
	private static final String FILE_UPLOAD_SERVLET = "ZfsServlet";

	private static ServerIPMgr self;

	private Context context;
	private String mainIp = DEFAULT_IP;
	private String mainport = DEFAULT_PORT;
	/**
	 * Set by save() when it runs before a Context exists. setContext then writes the in-memory
	 * values instead of replacing them with the stored ones.
	 */
	private boolean changed = false;// 取得Context前是否已修改

	private ServerIPMgr() {
	}

	public static synchronized ServerIPMgr getInstance() {
		if (self == null) {
			self = new ServerIPMgr();
		}
		return self;
	}

	public static ServerIPMgr getInstance(Context context) {
		ServerIPMgr mgr = getInstance();
		mgr.setContext(context);
		return mgr;
	}

	/**
	 * 第一次取得Context时读取保存的设置（若之前已修改则保存修改后的值）
	 */
	private synchronized void setContext(Context ctx) {
		// Only the first non-null Context is used; later calls return at once.
		if (context != null || ctx == null) {
			return;
		}
		// The application context is kept so that the singleton does not hold on to an Activity.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		if (changed) {
			save();
		} else {
			SharedPreferences sp = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
			// When nothing has been stored yet, the defaults remain.
			mainIp = sp.getString(KEY_MAIN_IP, DEFAULT_IP);
			mainport = sp.getString(KEY_MAIN_PORT, DEFAULT_PORT);
		}
	}

	private void save() {
		if (context == null) {
			changed = true;
			return;
		}
		// Both values are written together whenever either one changes.
		context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_MAIN_IP, mainIp).putString(KEY_MAIN_PORT, mainport).commit();
	}

	/**
	 * 主服务器地址 http://ip:port
	 */
	public String getMainServerIp() {
		return "http://" + mainIp + ":" + mainport;
	}

	public String getServerRestPath() {
		return SERVER_REST_PATH;
	}

	public String getMainIp() {
		return mainIp;
	}

	public String getMainport() {
		return mainport;
	}

	public void setMainIp(String mainIp) {
		this.mainIp = mainIp;
		save();
	}

	public void setMainport(String mainport) {
		this.mainport = mainport;
		save();
	}

	/**
	 * 文件服务器地址（主服务器）http://ip:port，不以"/"结尾
	 */
	public static String getFileServierIp() {
		return getInstance().getMainServerIp();
	}

	/**
	 * 图片服务器根路径 http://ip:port/ ，以"/"结尾
	 */
	public static String getImgServerRootUrl(Context context) {
		return getInstance(context).getMainServerIp() + "/";
	}

	/**
	 * 文件（日志）上传地址
	 */
	public static String getFileUploadUrl() {
		return getInstance().getMainServerIp() + "/" + FILE_UPLOAD_SERVLET;
	}
}
