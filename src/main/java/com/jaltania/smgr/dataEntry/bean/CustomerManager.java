package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * 甲方内部人员：one row of the CustomerManagerInterface reply (read by mapList2ObjectList, so the
 * String fields carry the JSON key names). Shown in spinners by its name.
 */
public class CustomerManager implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private String id;
	/** 姓名 */
	private String names;
	/** 公司ID */
	private String companyid;

	@Override
	public String toString()
	{
		return names;
	}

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

	public String getCompanyid()
	{
		return companyid;
	}

	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}
}
