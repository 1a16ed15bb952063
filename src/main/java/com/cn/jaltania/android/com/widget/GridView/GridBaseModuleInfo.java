/*
 * Describes one grid module for GridViewBaseAdapter to fill a cell. Only the badge text can change
 * after construction, through setNumber.
 */
package com.cn.jaltania.android.com.widget.GridView;

import java.util.Map;

/**
 * 栅格首页的业务模块信息：名称、模块id、图标、要打开的Activity及其参数、角标数字
 */
public class GridBaseModuleInfo {
	private String name;// 模块名称
	private int mId;// 模块id
	/**
	 * With -1, the adapter clears the icon instead of loading a resource.
	 */
	private int bgImage;// 图标资源id，-1表示无
	private Class<?> moduleClass;// 模块Activity
	private Map<String, Object> paraMap;// 启动参数
	private String number = "";// 角标数字，空串不显示

	public GridBaseModuleInfo(String name, int mId, int bgImage, Class<?> moduleClass) {
		// Without a parameter map, getParaMap returns null.
		this(name, mId, bgImage, moduleClass, null);
	}

	public GridBaseModuleInfo(String name, int mId, int bgImage, Class<?> moduleClass,
			Map<String, Object> paraMap) {
		this.name = name;
		this.mId = mId;
		this.bgImage = bgImage;
		this.moduleClass = moduleClass;
		this.paraMap = paraMap;
	}

	public String getName() {
		return name;
	}

	public int getmId() {
		return mId;
	}

	public int getBgImage() {
		return bgImage;
	}

	public Class<?> getModuleClass() {
		return moduleClass;
	}

	public Map<String, Object> getParaMap() {
		return paraMap;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
