/*
 * Holds the parameter keys and type values used to describe an upload, plus a helper that turns a
 * thumbnail image URL into the URL of the full image. The keys name the host, the upload mode, the
 * sub-directory and the saved file name, and the three type values are the upload modes the keys
 * can carry.
 */
package com.jaltania.smgr.Image.upLoad;

import android.util.Log;

public class ZfsConsts {

	/******************************************************************************************
	 *																						  *
	 *					上传参数																   *
	 *																						  *
	 ******************************************************************************************/
	/** 存放上传的主机URL */
	public static String PARAM_KEY_UPLOAD_HOST = "UPLOAD_HOST";
	/** 文件上传如何处理  文件上传方式  ：（ 普通文件类型为：“com.file”、压缩附件类型为：“img2zip.file” 
	 																					,图片附件类型为：“img.file”）*/
	public static String PARAM_KEY_UPLOAD_TYPE = "UPLOAD_TYPE";
	/** 上传FTP,压缩上传或者上传文件存放在主机上的相对地址.如果为空，存放在根目录 */
	public static String PARAM_KEY_SAVE_LOCSUBDIR = "SAVE_LOCSUBDIR";
	/** 存放在主机上的文件名称 */
	public static String PARAM_KEY_SAVE_NAME = "SAVE_NAME";
	
	/** 普通文件上传 */
	public static String UPLOAD_TYPE_COM_FILE = "com.file";
	/** 图片附件上传 */
	public static String UPLOAD_TYPE_IMG_FILE = "img.file";
	/** 图片附件压缩后上传 */
	public static String UPLOAD_TYPE_IMG2ZIP_FILE = "img2zip.file";
	
	/**
	 *  根据压缩图URL获取原图URL
	 * 
	 * */
	public static String getImgOrgUri(String imguri){
		String str = imguri;
		
		// "su_" is tested first and "suo_" only when it is absent, so a URL holding both loses
		// just the "su_" markers; replace drops every occurrence, e.g. "a/su_b.jpg" becomes
		// "a/b.jpg", and a null argument throws NullPointerException.
		if(imguri.contains("su_")){
			str = imguri.replace("su_", "");
			Log.i("", "缩略图URL转换成原图URL");
		}else if(imguri.contains("suo_")){
			str = imguri.replace("suo_", "");
			Log.i("", "缩略图URL转换成原图URL");
		}
		
		return str;
	}
}
