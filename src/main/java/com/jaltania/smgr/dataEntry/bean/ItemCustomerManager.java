/*
 * Links one item to one customer-side follow-up person through three strings, id, itemId and
 * userid, each stored and returned unchanged by its getter and setter.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * 项目的甲方内部跟进人：userid is the CustomerManager id chosen for the item.
 */
public class ItemCustomerManager implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** key */
	private String id;
	/** 项目ID */
	private String itemId;
	/** 甲方人员ID */
	private String userid;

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

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}
}
