/*
 * Logs through android.util.Log and, when file saving is enabled, also buffers lines that meet the
 * level in memory, appends them to a log file on external storage or in app files, and can upload
 * that file over HTTP. initILog must run first: it reads the assets properties, fills the static
 * settings and resolves savePath, which every file and upload method reads. The e, i and d methods
 * print, then pass lines that meet the level to cacheLog, which stamps them and flushes through
 * save once more than 100 are held. save gets an append-mode writer from getFileWriter, writes a
 * device header and the cached lines, and empties the cache.
 */
package com.cn.jaltania.android.com.Tools;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * 类似log4j的Log日志，支持控制输出，保存日志到文件，上传日志文件。<br>
 * 在assets目录下添加一个log4j.properties文件，内容为：<br>
 * <br>
 * #日志输出级别（从低级到高级分别为d,i,e。）<br>
 * #比如日志级别定为i，则该级别以下的日志将不会被记录。<br>
 * log4j.level=d<br>
 * <br>
 * #是否保存日志到文件<br>
 * log4j.open=true<br>
 * <br>
 * #日志文件保存路径（SD卡下的相对路径）<br>
 * log4j.FilePath=zhjlog<br>
 * <br>
 * #服务器端保存路径<br>
 * log4j.serverSavePath=mErrLog<br>
 * <br>
 * #日志文件的名称<br>
 * log4j.FileName=zhjLog.log<br>
 * #当文件达到该大小（M）的时候，会删除并新建一个日志文件。<br>
 * log4j.MaxFileSize=5<br>
 * <br>
 * 使用前需要在App的onCreate时调用ILog.initILog(this)。<br>
 * 程序结束时调用ILog.save()保存文件。<br>
 * 缓存的日志超过100条时，自动保存日志到日志文件中。<br>
 * 上传日志文件使用upLoadLogFile(userId, userName, serverUrl)或upLoadLogFile2(userName, serverUrl)，上传成功后删除本地日志文件。
 */
public class ILog {
	private static final String LINE_END = "\r\n";// 每行行末的换行符
	/**
	 * Stays false until initILog reads log4j.open as "true"; while false, the e, i and d methods
	 * only print to Logcat.
	 */
	private static boolean SAVE_LOG = false;
	/**
	 * Threshold letter, compared case-insensitively: e keeps only errors, i keeps errors and info,
	 * d keeps all three.
	 */
	private static String Level = "E";
	private static String fileName = "zhjLog.log";
	private static String savePath = "zhjlog";
	private static String serverSavePath = "mErrLog";
	/**
	 * Limit in whole megabytes, checked by getFileWriter before each open.
	 */
	private static int maxFileSize = 5;
	/**
	 * Pending formatted lines; emptied only after save has written them all.
	 */
	private static ArrayList<String> logCache = new ArrayList<String>();
	private static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy_MM_dd hh:mm:ss"); //日志日期格式
	/**
	 * Device header fields are read once when the class loads and reused by every save.
	 */
	private static String pbrand = DeviceTools.getDeviceBrand();
	private static String ptype = DeviceTools.getSystemModel();
	private static String sysver = DeviceTools.getSystemVersion();
	/**
	 * Set by initILog to "AV=" plus the app version name; empty until then.
	 */
	private static String appVer = "";
	private static File filesDir = null;// 手机目录，没有SD卡时日志放在这里
	public static void initILog(Context contex) {
		Properties properties = new Properties();
		try {
			InputStream in = (contex.getAssets()).open("log4j.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			String open = properties.getProperty("log4j.open");
			appVer = "AV=" + DeviceTools.getAppVersionName(contex); //获取APP版本,用于输出到日志
			// Assigned before MakeDirs runs, because MakeDirs falls back to this directory when
			// external storage is not mounted.
			filesDir = contex.getFilesDir();
			// If log4j.open is absent, open is null, this call throws, and the catch leaves the
			// settings below at their defaults.
			if (open.equalsIgnoreCase("true")) {
				SAVE_LOG = true;
				
			} else {
				SAVE_LOG = false;
			}
			Level = properties.getProperty("log4j.level", Level);
			savePath = properties.getProperty("log4j.FilePath", savePath);
			fileName = properties.getProperty("log4j.FileName", fileName);
			serverSavePath = properties.getProperty("log4j.serverSavePath", serverSavePath);
			String buff = properties.getProperty("log4j.MaxFileSize");
			maxFileSize = StringTools.getInt(buff);
			// Replaces the relative setting with the resolved directory, e.g. "zhjlog" becomes the
			// external storage root plus "/zhjlog"; file and upload paths join fileName to this.
			savePath = MakeDirs(savePath);  //创建日志文件目录
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	/**
	 * 错误日志输出
	 * @param tag 日志标签
	 * @param e 异常信息
	 */
	public static void e(String tag,  Throwable e){
		// String.valueOf turns a null message into the text "null" instead of failing; the stack
		// trace follows as a second entry.
		e(tag, String.valueOf(e.getMessage()));
		e(tag, makeErrorStackTrace(e));
	}
	
	private static String makeErrorStackTrace(Throwable e)
	{
		String stackStr = "";
		StackTraceElement[] stack = e.getStackTrace();
		// Each frame ends with CRLF, and frames after the first start with a tab so they indent
		// under the first.
		for(int i=0 ; i<stack.length ; i++){
			if(i > 0) stackStr = stackStr + "\t";
			stackStr = stackStr + stack[i].toString() + "\r\n" ;
		}
		return stackStr;
	}

	/**
	 * 错误日志输出
	 * @param tag 日志标签
	 * @param info 字符串信息
	 */
	public static void e(String tag, String info) {
		Log.e(tag, info);
		if (SAVE_LOG) {
			// Errors are cached for every recognised level; with an unrecognised level such as "x"
			// nothing is cached.
			if (Level.equalsIgnoreCase("e")|Level.equalsIgnoreCase("i")
					|Level.equalsIgnoreCase("d")) 
			cacheLog(tag, " E: " + info);
		}
	}

	/**
	 * 普通日志输出，如果不保存日志，本方法相当于Log.i(tag,info)
	 * @param tag 日志标签
	 * @param info  字符串信息
	 */
	public static void i(String tag, String info) {
		Log.i(tag, info);
		if (SAVE_LOG) {
			// With Level "i" info is cached; with Level "e" it is only printed.
			if (Level.equalsIgnoreCase("i")||Level.equalsIgnoreCase("d")) 
			cacheLog(tag, " I: " + info);
		}
	}

	/**
	 *   普通日志输出，如果不保存日志，本方法相当于Log.d(tag,info)
	 * @param tag 日志标签
	 * @param info  字符串信息
	 */
	public static void d(String tag, String info) {
			Log.d(tag, info);
			if (SAVE_LOG) {
				if (Level.equalsIgnoreCase("d")) 
				cacheLog(tag, " D: " + info);
			}
		}

	private static void cacheLog(String tag, String logStr){
		StringBuffer buff = new StringBuffer();
		// Cached entries use month, day and 24-hour time; the formatter is rebuilt with this
		// pattern on every call.
		formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
		buff.append(formatter.format(new Date()));
		buff.append(" ");
		buff.append(tag);
		buff.append(" ");
		buff.append(logStr+LINE_END);
		logCache.add(buff.toString());
		// The flush happens on the 101st entry, after it has been added.
		if(logCache.size() > 100){
			save();
		}
	}
	
	/**
	 * 保存日志到文件中
	 */
	public static void save() {
		FileWriter fw = null;
		try {
			fw = getFileWriter();
			// Without a writer the cache is left intact, so entries are kept for a later save.
			if (fw == null) {
				return;
			}
			// Every save starts with one header line brand:model:version:AV=..., so the file holds
			// one header per flush.
			StringBuffer buff = new StringBuffer();
			buff.append(pbrand + ":");
			buff.append(ptype + ":");
			buff.append(sysver + ":");
			buff.append(appVer + " ");
			buff.append(LINE_END);
			fw.write(buff.toString());
			for (int i = 0; i < logCache.size(); i++) {
					fw.write(logCache.get(i));
			}
			// Reached only when every write succeeded; an IOException skips the clear.
			logCache.clear();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Buffers one line like cacheLog, but stamped with the yyyy_MM_dd hh:mm:ss pattern, and uses
	 * the same 101-entry flush.
	 */
	private static void saveLogToFile(String tag, String logStr) {
		StringBuffer buff = new StringBuffer();
		FileWriter fw = getFileWriter();
		formatter = new SimpleDateFormat("yyyy_MM_dd hh:mm:ss");
		buff.append(formatter.format(new Date()));
		buff.append(" ");
		buff.append(tag);
		buff.append(" ");
		buff.append(logStr + LINE_END);
		logCache.add(buff.toString());
		if(logCache.size() > 100){
			save();
		}
	}

	private static FileWriter getFileWriter() {
		FileWriter fw = null;
		try {
			File file = new File(savePath + File.separator + fileName);
			// 检测文件大小是否大于最大值
			if (!file.exists()) {
				file.createNewFile();
			} else {
				// Integer division by 1048576 bytes floors the size to whole MB; with maxFileSize
				// 5, a 4.9 MB file gives 4 and is kept, while a 5.0 MB file gives 5 and is
				// deleted.
				int MB = (int) (file.length() / 1048576);
				if (MB < maxFileSize) {
					//不操作
				} else {
					// 如果达到最大值则重新新建一个日志文件
					file.delete();
				}
				// Recreates the file after a deletion; for a kept file this does nothing, since
				// the file already exists.
				file.createNewFile();
			}
			// Append mode, so each save adds to the end instead of overwriting.
			fw = new FileWriter(file, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when creating or opening the file threw.
		return fw;
	}
	
	/**
	 * 创建目录
	 * 
	 * @param aPath 目录路径
	 * @return 创建后的目录路径
	 */
	public static String MakeDirs(String aPath) {
		File nPath;
		String newPath = "";
		if (IsSdCard()) { // 如果手机有SD卡
			File sdCardDir = Environment.getExternalStorageDirectory();
			newPath = aPath;
			// A path already under the external storage root is used unchanged, so passing an
			// absolute path does not double the prefix.
			if (!newPath.startsWith(sdCardDir.getAbsolutePath())){
				newPath = sdCardDir.getAbsolutePath() + File.separator + aPath;
			}
			nPath = new File(newPath);
			boolean nIsExist = nPath.exists();
			if (!nIsExist) {
				// mkdirs also creates missing parent directories; its result is not checked.
				nPath.mkdirs();
			}
		} else {
			// Without mounted external storage, the directory is placed under the phone's own
			// files directory, e.g. files/zhjlog.
			nPath = new File(filesDir, aPath);
			boolean nIsExist = nPath.exists();
			if (!nIsExist) {
				nPath.mkdirs();
			}
			// Unlike the external branch, the returned path here comes from the File object joined
			// to filesDir.
			newPath = nPath.getPath();
		}
		return newPath;
	}

	/**
	 * 是否安装sd卡
	 * 
	 * @return 外部存储已挂载时返回true
	 */
	public static boolean IsSdCard() {
		boolean nIsSaveSdCard;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			nIsSaveSdCard = true;
		} else {
			nIsSaveSdCard = false;
		}
		return nIsSaveSdCard;
	}
	/**
	 * 上传日志文件，上传成功后删除本地日志文件
	 * @param userId 用户ID
	 * @param userName 用户名
	 * @param serverUrl 上传地址
	 */
	public static void upLoadLogFile(String userId, String userName, final String serverUrl) {
		try {
			// Uploads the same file that save appends to.
			final File file = new File(savePath + File.separator + fileName);
			if (file.exists()) {
				RequestParams params = new RequestParams();
				params.setHeader("UPLOAD_TYPE", "ERROR_LOG");
				// User id and name go both in a header and in a body field, formatted
				// USER_ID:<id>;USER_NAME:<name>.
				params.setHeader("UPLOAD_PARAMS", "USER_ID:" + userId + ";USER_NAME:" + userName);
				params.addBodyParameter("file", file);
				params.addBodyParameter("UPLOAD_PARAMS", "USER_ID:" + userId + ";USER_NAME:" + userName);
				String upadatUrl = serverUrl;
				Log.i("ILog", "upadatUrl:"+upadatUrl);
				HttpUtils http = new HttpUtils();
				// The result arrives through the callback; the local file is removed only on
				// success, so a failed upload keeps it for a later try.
				http.send(HttpRequest.HttpMethod.POST, upadatUrl, params,
						new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						file.delete();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 上传日志文件到服务器的按日期划分的子目录，上传成功后删除本地日志文件
	 * @param userName 用户名，用于生成保存的文件名
	 * @param serverUrl 上传地址
	 */
	public static void upLoadLogFile2(String userName, final String serverUrl) {
		try {
			final File file = new File(savePath + File.separator + fileName);
			// Missing or empty files are skipped and no request is sent.
			if (file.exists() && file.length() > 0) { //文件存在和文件内容不为空才上传
				RequestParams params = new RequestParams();
				// The server file name is userName, an underscore, the current time as
				// MM_dd_HH_mm_ss, then ".log"; the server subfolder is serverSavePath plus the
				// current MM_dd.
				String saveName = StringTools.getCurrTimeStr("MM_dd_HH_mm_ss");
				saveName = userName + "_" + saveName + ".log";
				String subDir = StringTools.getCurrTimeStr("MM_dd");
				params.addBodyParameter("UPLOAD_TYPE", "com.file");
				params.addBodyParameter("SAVE_LOCSUBDIR", serverSavePath + File.separator + subDir);
				params.addBodyParameter("SAVE_NAME", saveName);
				params.addBodyParameter("file", file);
				String upadatUrl = serverUrl;
				Log.i("ILog", "upadatUrl:"+upadatUrl);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, upadatUrl, params,
						new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Deletion happens only after a successful response; a failure leaves the
						// file in place.
						file.delete();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
