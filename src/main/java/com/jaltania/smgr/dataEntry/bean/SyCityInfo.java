package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * 省市区：one row of the asset sy_city.csv. A province has no parent (pid blank or "0"); a city
 * has pid = its province and no cid; a district has pid = its province and cid = its city.
 * Shown in spinners by its name.
 */
public class SyCityInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	/** 所属省 */
	private String pid;
	/** 所属市 */
	private String cid;
	/** 名称 */
	private String name;
	private String code;
	/** 邮编 */
	private String zipcode;
	/** 排序 */
	private String sort;

	@Override
	public String toString()
	{
		return name;
	}

	/** 省 */
	public boolean is省()
	{
		return isNone(pid);
	}

	/** 市 */
	public boolean is市()
	{
		return !isNone(pid) && isNone(cid);
	}

	private static boolean isNone(String code)
	{
		return code == null || code.trim().length() == 0 || "0".equals(code.trim());
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getPid()
	{
		return pid;
	}

	public void setPid(String pid)
	{
		this.pid = pid;
	}

	public String getCid()
	{
		return cid;
	}

	public void setCid(String cid)
	{
		this.cid = cid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getZipcode()
	{
		return zipcode;
	}

	public void setZipcode(String zipcode)
	{
		this.zipcode = zipcode;
	}

	public String getSort()
	{
		return sort;
	}

	public void setSort(String sort)
	{
		this.sort = sort;
	}
}
