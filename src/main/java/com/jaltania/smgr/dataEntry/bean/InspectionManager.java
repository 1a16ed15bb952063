/*
 * Serves both as the filter of an inspection query and as one returned record, all as String
 * fields with plain getter and setter pairs. The item, user, shift and date fields carry the
 * filter, and the route, node, inspector and timestamp fields are filled from the reply. There is
 * no toString override, so rendering it through toString gives the default Object text of class
 * name and hash.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * 巡检信息查询：request of InspectionManagerInterface_select (item, user, shift, date) and one
 * inspection record of its reply.
 */
public class InspectionManager implements Serializable
{
	/**
	 * Fixed serialization version; changing it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/** 项目ID */
	private String itemId;
	/** 用户ID */
	private String userid;
	/** 班次 */
	private String shift;
	/** 巡更日期 */
	private String inspectionDate;
	/** 线路ID */
	private String itemRouteId;
	/** 线路名称 */
	private String routeName;
	/** 巡检点ID */
	private String itemInspectionNodeId;
	/** 巡检点名称 */
	private String nodeName;
	/** 巡检识别号 */
	private String inspectionDistinguish;
	/** 巡检人 */
	private String userName;
	/** 巡检时间 yyyy-MM-dd HH:mm:ss */
	private String inspectionDateTime;

	/**
	 * Returns null until set; an unset filter field is left null rather than defaulted.
	 */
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

	public String getShift()
	{
		return shift;
	}

	public void setShift(String shift)
	{
		this.shift = shift;
	}

	public String getInspectionDate()
	{
		return inspectionDate;
	}

	/**
	 * Holds the day used for filtering and is separate from inspectionDateTime, which holds the
	 * full timestamp of a record; setting one never fills the other.
	 */
	public void setInspectionDate(String inspectionDate)
	{
		this.inspectionDate = inspectionDate;
	}

	public String getItemRouteId()
	{
		return itemRouteId;
	}

	public void setItemRouteId(String itemRouteId)
	{
		this.itemRouteId = itemRouteId;
	}

	public String getRouteName()
	{
		return routeName;
	}

	public void setRouteName(String routeName)
	{
		this.routeName = routeName;
	}

	public String getItemInspectionNodeId()
	{
		return itemInspectionNodeId;
	}

	public void setItemInspectionNodeId(String itemInspectionNodeId)
	{
		this.itemInspectionNodeId = itemInspectionNodeId;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public void setNodeName(String nodeName)
	{
		this.nodeName = nodeName;
	}

	/**
	 * Returns the identifier text unchanged; nothing here checks it for uniqueness.
	 */
	public String getInspectionDistinguish()
	{
		return inspectionDistinguish;
	}

	public void setInspectionDistinguish(String inspectionDistinguish)
	{
		this.inspectionDistinguish = inspectionDistinguish;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getInspectionDateTime()
	{
		return inspectionDateTime;
	}

	/**
	 * Stores the text without checking it against the documented pattern, so a malformed value
	 * passes through unchanged.
	 */
	public void setInspectionDateTime(String inspectionDateTime)
	{
		this.inspectionDateTime = inspectionDateTime;
	}
}
