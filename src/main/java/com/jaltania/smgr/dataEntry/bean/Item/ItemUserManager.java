/*
 * Carries one user of an item as plain strings, each set and read back unchanged through its
 * getter and setter, with userName also used as the display text.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

/**
 * 项目人员：one user of an item. Shown in spinners by the user name.
 */
public class ItemUserManager implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 项目ID */
	private String itemId;
	/** 用户ID */
	private String userid;
	/** 用户姓名 */
	private String userName;
	/** 人员类型 1 跟进人 2 主管 3 队员 */
	private String userType;
	/** 2 需要上传照片 */
	private String imagePost;
	/** 公司ID */
	private String companyid;

	/**
	 * Returns userName as is, so a user whose name was never set shows null rather than the id.
	 */
	@Override
	public String toString()
	{
		return userName;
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

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserType()
	{
		return userType;
	}

	public void setUserType(String userType)
	{
		this.userType = userType;
	}

	/**
	 * Only the value "2" has a meaning given on the field; any other value is stored and returned
	 * untouched.
	 */
	public String getImagePost()
	{
		return imagePost;
	}

	public void setImagePost(String imagePost)
	{
		this.imagePost = imagePost;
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
