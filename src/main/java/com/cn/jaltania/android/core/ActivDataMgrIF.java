package com.cn.jaltania.android.core;

import android.content.Context;
import android.os.Handler;

/**
 * 界面与管理数据层交互接口
 */
public interface ActivDataMgrIF {
	/**
	 * 返回父Activity对象
	 */
	public Context getParentContext();
	
	/**
	 * 返回父Handler
	 */
	public Handler getParentHander();
}
