package com.jaltania.smgr.dataEntry.bean.itemMb;

import java.io.Serializable;
import java.util.List;

/**
 * 业务部：a node of the people tree under BusinessAdministrator.
 * checkFlag is read with Boolean.valueOf; "true" means the node may not be chosen unless it
 * is already a user of the item.
 */
public class BusinessDepartment implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private String id;
	/** 姓名 */
	private String name;
	private String checkFlag;
	private List<BusinessManager> listBusinessManager;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCheckFlag()
	{
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag)
	{
		this.checkFlag = checkFlag;
	}

	public List<BusinessManager> getListBusinessManager()
	{
		return listBusinessManager;
	}

	public void setListBusinessManager(List<BusinessManager> listBusinessManager)
	{
		this.listBusinessManager = listBusinessManager;
	}
}
