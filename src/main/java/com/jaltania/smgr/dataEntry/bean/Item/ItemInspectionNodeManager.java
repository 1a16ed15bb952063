package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

/**
 * 巡检点。Made in PointMakeActivity and kept in the item's itemInspectionNodeList; a route's points
 * are these objects. Shown in spinners by its node name.
 */
public class ItemInspectionNodeManager implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 巡检点ID */
	private String id;
	/** 项目ID */
	private String itemId;
	/** 巡检点名称 */
	private String nodeName;
	/** 用户ID */
	private String userid;
	/** 操作日期时间 */
	private String dateTime;
	/** 公司ID */
	private String companyid;
	/** 已加入路线 */
	private boolean isSet = false;

	@Override
	public String toString()
	{
		return nodeName;
	}

	public boolean isSet()
	{
		return isSet;
	}

	public void setSet(boolean isSet)
	{
		this.isSet = isSet;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public void setNodeName(String nodeName)
	{
		this.nodeName = nodeName;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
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
