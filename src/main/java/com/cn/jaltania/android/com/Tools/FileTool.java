/*
 * Static file helpers that resolve a Uri to a filesystem path, delete files, give sizes and read
 * asset text files line by line. They also hold a static app name that other code can set and
 * test.
 */
package com.cn.jaltania.android.com.Tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 文件工具。
 */
public class FileTool {

	private static String appName;

	public static boolean hasSetAppName() {
		return appName != null;
	}

	public static void setAppName(String name) {
		appName = name;
	}

	/** file://直接取路径，content://从MediaStore查询 */
	public static String getFilePathFromUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// For content Uris the MediaStore DATA column holds the path. The cursor is closed in
			// finally on every exit, and when the query throws or finds no row the Uri's own path
			// is returned.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			ILog.e("FileTool", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	public static boolean deleteFile(String path) {
		File f = new File(path);
		return f.exists() && f.delete();
	}

	/** 文件大小（KB） */
	public static double GetFileSize(File file) {
		// Gives kilobytes as a fraction, so 1536 bytes give 1.5; a missing file gives 0.
		return file.exists() ? file.length() / 1024.0 : 0;
	}

	/** 按行读assets下的文本文件（UTF-8） */
	public static ArrayList<String> readAssetFileByLine(Context context, String fileName) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
		} catch (Exception e) {
			ILog.e("FileTool", e);
		}
		// After a read error, the lines read so far are returned, possibly none.
		return lines;
	}
}
