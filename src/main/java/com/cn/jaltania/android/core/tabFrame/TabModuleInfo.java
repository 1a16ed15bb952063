/*
 * Describes a tab by tag, name, unselected and selected icon resource ids, the Class of its
 * content and an optional parameter map. It stores a Class, not a fragment instance or view, and
 * has only plain getters and setters with no validation.
 */
package com.cn.jaltania.android.core.tabFrame;

import java.util.Map;

/**
 * 标签模块信息
 *
 */
public class TabModuleInfo {
	/**
	 * Defaults apply only until a constructor assigns its arguments, which may be null.
	 */
	private String tabTag="";
	private String tabName="";

	private int tabSimgId=0;
	private int tabNSimgId=0;

	/**
	 * Raw Class, so any type is accepted and nothing checks it.
	 */
	private Class tabClass;

	private Map<String,Object> paraMap;

	/**
	 * The unselected icon argument comes before the selected one, matching TabFragmentInfo.
	 */
	public TabModuleInfo(String tabTag, String tabName, int tabNSimgId, int tabSimgId, Class tabClass) {
		this.tabTag = tabTag;
		this.tabName = tabName;
		this.tabSimgId = tabSimgId;
		this.tabNSimgId = tabNSimgId;
		this.tabClass = tabClass;
	}
	public TabModuleInfo(String tabTag, String tabName, int tabNSimgId, int tabSimgId, Class tabClass,
			Map<String, Object> paraMap) {
		this.tabTag = tabTag;
		this.tabName = tabName;
		this.tabSimgId = tabSimgId;
		this.tabNSimgId = tabNSimgId;
		this.tabClass = tabClass;
		this.paraMap = paraMap;
	}

	public String getTabTag() {
		return tabTag;
	}

	public void setTabTag(String tabTag) {
		this.tabTag = tabTag;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public int getTabSimgId() {
		return tabSimgId;
	}

	public void setTabSimgId(int tabSimgId) {
		this.tabSimgId = tabSimgId;
	}

	public int getTabNSimgId() {
		return tabNSimgId;
	}

	public void setTabNSimgId(int tabNSimgId) {
		this.tabNSimgId = tabNSimgId;
	}

	public Class getTabClass() {
		return tabClass;
	}

	public void setTabClass(Class tabClass) {
		this.tabClass = tabClass;
	}

	public Map<String, Object> getParaMap() {
		return paraMap;
	}

	public void setParaMap(Map<String, Object> paraMap) {
		this.paraMap = paraMap;
	}

}
