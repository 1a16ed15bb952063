/*
 * Holds only a project's id and name as strings; without a toString override, it renders with the
 * default Object text.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

/**
 * 项目简略信息：one row of the ItemManagerInterface_selectList reply.
 */
public class ItemManagerSu implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 项目ID */
	private String id;
	/** 项目名称 */
	private String names;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getNames()
	{
		return names;
	}

	public void setNames(String names)
	{
		this.names = names;
	}
}
