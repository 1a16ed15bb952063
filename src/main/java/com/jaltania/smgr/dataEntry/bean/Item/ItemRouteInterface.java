/*
 * Carries a list of route ids along with single project, user and company ids for a route request.
 * The user field is named userId with a capital I, unlike userid in the other beans, so it maps to
 * a differently spelled key under name-based JSON mapping.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;
import java.util.List;

/**
 * 线路设置/线路选择提交：the ids of the chosen routes, sent to ItemRouteManagerInterface_routeSet
 * or _routeSelect.
 */
public class ItemRouteInterface implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 路线ID */
	private List<String> id;
	/** 项目ID */
	private String itemId;
	/** 用户ID */
	private String userId;
	/** 公司ID */
	private String companyid;

	/**
	 * Returns the held list of route ids, or null when none was set; an empty list is kept as
	 * empty.
	 */
	public List<String> getId()
	{
		return id;
	}

	public void setId(List<String> id)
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

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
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
