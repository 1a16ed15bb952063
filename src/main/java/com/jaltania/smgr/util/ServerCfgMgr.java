/*
 * Holds one process-wide Properties set of server configuration and answers typed lookups on it.
 * Every getter goes through getKeyValue, which trims values and turns missing keys into "". The
 * numeric getters add their own fallbacks, and the list getters parse entries of the form
 * code:name.
 */
package com.jaltania.smgr.util;

import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 服务器下发的配置信息（config.properties，UTF-8），登录时下载后由loadConfigInfo读入。
 * <p>List values are written "code:name,code:name". Keys missing from the file give the defaults
 * below, so every getter works before any file is loaded.
 */
public class ServerCfgMgr {
	private static final String LOG_TAG = "ServerCfgMgr";

	/** 需要的手机存储空间（MB） */
	public static final String KEY_OK_SD_SIZE = "okSdSize";
	/** 提示框显示时间（秒） */
	public static final String KEY_TOAST_SHOW_TIME = "toastShowTime";
	/** 附件下载地址前缀，未配置时为主服务器 http://ip:port/ */
	public static final String KEY_FILE_SERVER_ADD = "fileServerAdd";
	/** 班次人数浮动：shiftNumOff_<人数>，没有时用shiftNumOff */
	public static final String KEY_SHIFT_NUM_OFF = "shiftNumOff";
	public static final String KEY_REGION_LIST = "regionList";// 区域
	public static final String KEY_WHS_LIST = "whsPList";// 文化水平
	public static final String KEY_SKILLS_LIST = "skillsList";// 技能证书
	public static final String KEY_LR_LIST = "lrList";// 离职原因
	/** 身份证识别 AppCode */
	public static final String KEY_CARD_APP_CODE = "cardAppCode";

	private static final int DEFAULT_OK_SD_SIZE = 10;
	private static final int DEFAULT_TOAST_SHOW_TIME = 2;

	private static ServerCfgMgr self;
	/**
	 * Replaced as a whole by loadConfigInfo once a file has loaded completely, so readers never
	 * see a half-read file.
	 */
	private Properties cfgProps = new Properties();

	private ServerCfgMgr() {
	}

	/**
	 * Synchronized so callers on different threads share the one instance.
	 */
	public static synchronized ServerCfgMgr getInstance() {
		if (self == null) {
			self = new ServerCfgMgr();
		}
		return self;
	}

	/**
	 * 读取配置文件，失败时保留原来的配置
	 * @param path 本地文件路径
	 */
	public void loadConfigInfo(String path) {
		Reader reader = null;
		try {
			// Reading through a UTF-8 reader lets values hold Chinese text; Properties.load on a
			// raw InputStream would decode the file as ISO-8859-1.
			reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
			Properties props = new Properties();
			props.load(reader);
			cfgProps = props;
			ILog.d(LOG_TAG, "配置信息读取成功：" + path);
		} catch (Exception e) {
			ILog.e(LOG_TAG, "配置信息读取失败：" + path);
			ILog.e(LOG_TAG, e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 取配置值，没有时返回""（fileServerAdd没有时为主服务器地址）
	 */
	public String getKeyValue(String key) {
		String value = cfgProps.getProperty(key);
		if (value == null && KEY_FILE_SERVER_ADD.equals(key)) {
			value = ServerIPMgr.getFileServierIp() + "/";
		}
		return value == null ? "" : value.trim();
	}

	/**
	 * 取整数配置值，没有或不是数字时返回0
	 */
	public int getKeyInt(String key) {
		return StringTools.getInt(getKeyValue(key));
	}

	public int getOKSdSize() {
		// Only a blank value falls back to 10. A non-blank value that is not a number goes through
		// getKeyInt and gives 0, not 10.
		return StringTools.isBlank(getKeyValue(KEY_OK_SD_SIZE)) ? DEFAULT_OK_SD_SIZE : getKeyInt(KEY_OK_SD_SIZE);
	}

	public int getToastShowTime() {
		int time = getKeyInt(KEY_TOAST_SHOW_TIME);
		// Zero, negative and missing values all fall back to 2 seconds.
		return time > 0 ? time : DEFAULT_TOAST_SHOW_TIME;
	}

	/**
	 * 班次允许超出的人数
	 * @param shiftNum 班次人数
	 */
	public int getShiftNumOffByShifNum(int shiftNum) {
		// Example: a shiftNum of 5 reads shiftNumOff_5 first, then shiftNumOff. If both are
		// missing, the result is getInt of "".
		String value = getKeyValue(KEY_SHIFT_NUM_OFF + "_" + shiftNum);
		if (StringTools.isBlank(value)) {
			value = getKeyValue(KEY_SHIFT_NUM_OFF);
		}
		return StringTools.getInt(value);
	}

	public String getCardAppCode() {
		return getKeyValue(KEY_CARD_APP_CODE);
	}

	public ArrayList<CodeSet> getRegionDataList() {
		return getCodeSetList(KEY_REGION_LIST);
	}

	public ArrayList<CodeSet> getWhsPDataList() {
		return getCodeSetList(KEY_WHS_LIST);
	}

	public ArrayList<CodeSet> getSkillsDataList() {
		return getCodeSetList(KEY_SKILLS_LIST);
	}

	public ArrayList<CodeSet> getLrDataList() {
		return getCodeSetList(KEY_LR_LIST);
	}

	/**
	 * "code:name,code:name" 转成列表；没有":"时code和name相同
	 */
	private ArrayList<CodeSet> getCodeSetList(String key) {
		ArrayList<CodeSet> list = new ArrayList<CodeSet>();
		// A missing key splits into [""], which the empty check skips, so the list comes back
		// empty. Example: "a:North, b ,:x" gives (a,North), (b,b) and ("",x). Only the first ":"
		// splits, so "a:b:c" gives (a,"b:c").
		for (String item : getKeyValue(key).split(",")) {
			item = item.trim();
			if (item.length() == 0) {
				continue;
			}
			int idx = item.indexOf(":");
			if (idx < 0) {
				list.add(new CodeSet(item, item));
			} else {
				list.add(new CodeSet(item.substring(0, idx).trim(), item.substring(idx + 1).trim()));
			}
		}
		return list;
	}
}
