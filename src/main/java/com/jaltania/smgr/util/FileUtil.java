package com.jaltania.smgr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 获取文件下载保存路径：外部存储（没有时为手机目录）+ subDir + url中的文件名
	 * @param context 取手机目录用
	 * @param subDir 子目录，如 "/com/smgr/download/"
	 * @param fileUrl 下载地址
	 * @param reNameIfExist 文件已存在时加"1_"前缀，不覆盖原文件
	 * @return 文件全路径
	 */
	public static String getFileCachePath(Context context, String subDir, String fileUrl, boolean reNameIfExist) {
		String fileName = "";
		// Example: ".../a/b.pdf" gives b.pdf. A URL ending in "/" or containing no "/" leaves the
		// name empty, and a millisecond timestamp with ".tmp" is used instead.
		int endIndex = fileUrl.lastIndexOf("/");
		if (endIndex >= 0 && endIndex < fileUrl.length() - 1) {
			fileName = fileUrl.substring(endIndex + 1);
		}
		if (fileName.length() == 0) {
			fileName = System.currentTimeMillis() + ".tmp";
		}

		// subDir is appended to the storage root as it is, so it needs its own leading separator.
		// A trailing one is added here when missing.
		String cacheP = subDir.endsWith(File.separator) ? subDir : subDir + File.separator;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheP = Environment.getExternalStorageDirectory().getAbsolutePath() + cacheP;
		} else {
			cacheP = context.getFilesDir().getAbsolutePath() + cacheP;
		}
		File cPath = new File(cacheP);
		if (!cPath.exists()) {
			cPath.mkdirs();
		}

		String fileAllPath = cacheP + fileName;
		if (reNameIfExist && new File(fileAllPath).exists()) {
			// Example: if b.pdf already exists in the directory, the path ends in 1_b.pdf.
			fileAllPath = cacheP + "1_" + fileName;
		}
		return fileAllPath;
	}

	/**
	 * 文件路径转 file:// Uri，路径为null时返回null
	 */
	public static Uri getUriFromFile(String filePath) {
		return filePath == null ? null : Uri.fromFile(new File(filePath));
	}

	/**
	 * 调用系统图片查看器查看图片
	 */
	public static void openImgBySys(Context context, String imgPath) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(getUriFromFile(imgPath), "image/*");
		// NEW_TASK is needed because the context passed in may not be an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}
}
