/*
 * Holds shared constants for image heights, intervals, a servlet name, storage sub-paths and
 * edit/new type codes, plus one mutable static flag.
 */
package com.jaltania.smgr.util;

public class ComContanst {

	public static final int IMAGE_ORG_H = 1024;
	public static final int IMAGE_THU_H = 250;
	public final static int HEART_TIME =120000;
	
	public static final String UPDATE_ERROR_FILE_SERVICE_NAME = "FileUploadComServlet";
	/*
	 *  cache
	 */
	
	public static final String IMAGE_CACHE_PATH = "/com/smgr/images/";
	
	public static final String IMAGE_SAVE_PATH = "/com/smgr/pictures/";
	
	public static final String FILE_CACHE_PATH = "/com/smgr/files/";

	public static final String ORGIMAGE_CACHE_PATH = "/com/smgr/download/";
	
	public static final String MSG_TIME_FORMAT = "MM-dd HH:mm:ss";
	
	/**
	 * Mutable static: a change made anywhere in the process is seen by every later reader.
	 */
	public static boolean isAutoSend = true;
	
	/**
	 * TYPE_EDIT and TYPE_NEW only need to differ from each other.
	 */
	public static final int TYPE_EDIT = 1;
	public static final int TYPE_NEW = 2;
	public static final int UPDATE_MENBER_STAT_TMIE = 60000;
	public static final int UPDATE_PGINTO_TIME = 30000;
}
