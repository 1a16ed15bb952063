package com.cn.jaltania.android.com.dbService;

import android.content.Context;

/**
 * 数据库服务接口，实现此接口则表示此类为各子模块的数据库操作类<br>
 * 继承此接口的子类可实现初始化、增加表功能、更新表结构等功能
 */
public interface SubDBServiceImp {
	
	/**文字类型*/
	public static final String FILED_TYPE_TEXT = "text";
	/**整型*/
	public static final String FILED_TYPE_INTEGER = "INTEGER";
	/**数字类型*/
	public static final String FILED_TYPE_REAL = "real";
	
	/**
	 * 初始化此模块下的数据表
	 * @param con
	 * @return
	 */
	public boolean initTables(Context con);
	
	/**
	 * 检测需要修改的表，如用户表增加了电话字段
	 * @return
	 */
	public boolean checkTablesChange();
}
