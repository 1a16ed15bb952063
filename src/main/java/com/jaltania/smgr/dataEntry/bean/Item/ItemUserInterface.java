package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;
import java.util.List;

/**
 * 项目人员提交：one user type of an item with the ids of its users (members as "uid;1" or
 * "uid;2").
 */
public class ItemUserInterface implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 项目ID */
	private String itemId;
	/** 人员类型 1 跟进人 2 主管 3 队员 4 甲方人员 */
	private String userType;
	/** 用户ID */
	private List<String> userids;

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public String getUserType()
	{
		return userType;
	}

	public void setUserType(String userType)
	{
		this.userType = userType;
	}

	public List<String> getUserids()
	{
		return userids;
	}

	public void setUserids(List<String> userids)
	{
		this.userids = userids;
	}
}
