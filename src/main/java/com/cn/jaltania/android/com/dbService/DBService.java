package com.cn.jaltania.android.com.dbService;

import android.content.Context;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.locationDb.LocDBHelper;

/**
 * 数据库服务类，用于本地数据库初始化，数据库表初始化及数据表结构升级
 */
public class DBService {
	private static final String LOG_TAG = "DBService";
	
	/**
	 * 检查数据库,如果不存在则初始化数据库<br>
	 * 根据传入的子系统类,初始化各子模块存储的数据库表
	 * @param con
	 * @param subDbserviceList
	 * @return
	 */
	public static boolean checkDB(Context con,String dbName,String[] subDbserviceList) {
		Log.i(LOG_TAG, "检查本地数据库是否创建");
		String DB_NAME = dbName;
		if(StringTools.isBlank(DB_NAME)){
			Log.e(LOG_TAG, "请设置数据库名");
			return false;
		}
		if(!LocDBHelper.exist(con, DB_NAME)){
			Log.i(LOG_TAG, "初始化本地数据库");
			LocDBHelper.openDatabase(con,DB_NAME);
			boolean b = initTmsDB(con,subDbserviceList);
			if(!b){
				closeDB();
				deleteDB(con,DB_NAME);
			}
			return b;
		}else{
			if(!LocDBHelper.dbIsOpen()){
				Log.i(LOG_TAG, "本地数据库已建立，打开数据库");
				LocDBHelper.openDatabase(con,DB_NAME);
				boolean b = checkTableChange(con,subDbserviceList);
				return b;
			}
		}
		return true;
	}
	
	/**
	 * 检查数据库,如果不存在则初始化数据库<br>
	 * 根据传入的子系统类,初始化各子模块存储的数据库表
	 * @param con
	 * @param subDbserviceList
	 * @return
	 */
	public static boolean checkDB(Context con,String[] subDbserviceList) {
		Log.i(LOG_TAG, "检查本地数据库是否创建");
		// The package name serves as the database name.
		String DB_NAME = con.getPackageName();
		return checkDB(con, DB_NAME, subDbserviceList);
	}

	/**
	 * 关闭数据库
	 */
	public static void closeDB() {
		LocDBHelper.getDBHelper().closeDB();
	}

	/**
	 * 删除数据库
	 * @param con
	 * @param DB_NAME
	 */
	public static void deleteDB(Context con, String DB_NAME) {
		LocDBHelper.getDBHelper().deleteDB(con, DB_NAME);
	}
	
	/**
	 * 初始化负责各模块表的实现接口
	 * @param con 
	 * @param subDbserviceList 数据库服务接口实现类名列表
	 */
	public static boolean initTmsDB(Context con,String[] subDbserviceList) {
		boolean result = true;
		// Each name must be a class with a public no-argument constructor that implements
		// SubDBServiceImp. The loop stops at the first failure, and an empty list yields true.
		for (String subDbServiceName : subDbserviceList) {
			try {
				@SuppressWarnings("rawtypes")
				Class f = Class.forName(subDbServiceName);
				SubDBServiceImp subDbService = (SubDBServiceImp) f.newInstance();
				// A thrown exception or a false return from initTables counts as failure here.
				if (!subDbService.initTables(con)) {
					Log.e(LOG_TAG, subDbServiceName + ": 数据表初始化异常");
					result = false;
					break;
				}
				Log.i(LOG_TAG, subDbServiceName + ": 数据表初始化完成");
			} catch (Exception e) {
				Log.e(LOG_TAG, subDbServiceName + ": 数据表初始化异常");
				e.printStackTrace();
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 检查各数表结构是否升级表处理类
	 * @param con
	 * @param subDbserviceList
	 */
	public static boolean checkTableChange(Context con, String[] subDbserviceList) {
		boolean result = true;
		for (String subDbServiceName : subDbserviceList) {
			try {
				@SuppressWarnings("rawtypes")
				Class f = Class.forName(subDbServiceName);
				SubDBServiceImp subDbService = (SubDBServiceImp) f.newInstance();
				subDbService.checkTablesChange();
				Log.i(LOG_TAG, subDbServiceName + ": 数据表结构检查完成");
			} catch (Exception e) {
				Log.e(LOG_TAG, subDbServiceName + ": 数据表结构检查异常");
				e.printStackTrace();
				result = false;
				break;
			}
		}
		return result;
	}
}
