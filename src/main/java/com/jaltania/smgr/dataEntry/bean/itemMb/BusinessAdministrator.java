package com.jaltania.smgr.dataEntry.bean.itemMb;

import java.io.Serializable;
import java.util.List;

/**
 * 业务管理员：top of the people tree of ComusersInterface_selectAll (fastjson): administrator >
 * department > business manager > regional manager > executive director > team member.
 * checkFlag is read with Boolean.valueOf; "true" means the node may not be chosen unless it
 * is already a user of the item.
 */
public class BusinessAdministrator implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private String id;
	/** 姓名 */
	private String name;
	private String checkFlag;
	private List<BusinessDepartment> listBusinessDepartment;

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

	public List<BusinessDepartment> getListBusinessDepartment()
	{
		return listBusinessDepartment;
	}

	public void setListBusinessDepartment(List<BusinessDepartment> listBusinessDepartment)
	{
		this.listBusinessDepartment = listBusinessDepartment;
	}
}
