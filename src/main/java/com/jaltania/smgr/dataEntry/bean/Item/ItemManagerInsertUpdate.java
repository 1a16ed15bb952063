/*
 * Holds everything submitted when a project is created or changed: scalar details as strings, the
 * operation time, coordinates, and lists of staff, shifts, inspection points and routes, plus the
 * staff list as it was before the edit. Setters store values and list references unchanged. The
 * one method with logic, setSubmitRouteInfo, walks the route list and asks each route to rebuild
 * its node list, so it has to run after the routes are final and before the object is serialized
 * for sending.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;
import java.util.List;

/**
 * 项目信息提交（新增/修改）。ITMEditActivity fills it and it is sent whole, through Gson, to
 * ItemManagerInterface_insert. In edit mode it starts as a fastjson copy of ItemManager.
 */
public class ItemManagerInsertUpdate implements Serializable
{
	/**
	 * Fixed serialization version; changing it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/** 项目ID */
	private String id;
	/** 项目名称 */
	private String names;
	/** 项目描述 */
	private String itemDescribe;
	/** 合同开始时间 */
	private String startDate;
	/** 合同结束时间 */
	private String endDate;
	/** 项目地址（省/市/区/详细地址） */
	private String address;
	/** 甲方联系人 */
	private String linker;
	/** 甲方电话 */
	private String tel;
	/** 主管工作时间 开始 */
	private String startDateTimeDirector;
	/** 主管工作时间 结束 */
	private String endDateTimeDirector;
	/** 主管工作天数 */
	private String workDaysDirector;
	/** 主管工资 */
	private String wagesDirector;
	/** 消息提醒频次 */
	private String messageReminderFrequency;
	/** 用户ID */
	private String userid;
	/** 公司ID */
	private String companyid;
	/** 操作日期时间 */
	private String dateTime;
	/** 纬度 */
	private String latitude;
	/** 经度 */
	private String longitude;
	/** 项目人员（userType 1 跟进人 2 主管 3 队员 4 甲方人员） */
	private List<ItemUserInterface> itemUserList;
	/** 班次信息 */
	private List<ItemTeamMemberShiftManager> itemTeamMemberShiftList;
	/** 巡检点 */
	private List<ItemInspectionNodeManager> itemInspectionNodeList;
	/** 巡更路线 */
	private List<ItemRouteManager> itemRouteList;
	/** 编辑前的项目人员 */
	private List<ItemUserInterface> listItemUserOld;

	/**
	 * 路线节点整理：rebuilds each route's itemRouteNodeList from its point list before submit.
	 */
	public void setSubmitRouteInfo()
	{
		// A null route list makes the method a no-op, so a project with no routes set can still be
		// prepared for submit.
		if(itemRouteList == null)
			return;
		for(ItemRouteManager route : itemRouteList)
		{
			// Null entries are skipped; with [r1, null, r2], setIIN2IRN runs on r1 and r2 only.
			if(route != null)
				route.setIIN2IRN();
		}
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

	public String getItemDescribe()
	{
		return itemDescribe;
	}

	public void setItemDescribe(String itemDescribe)
	{
		this.itemDescribe = itemDescribe;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getLinker()
	{
		return linker;
	}

	public void setLinker(String linker)
	{
		this.linker = linker;
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

	public String getStartDateTimeDirector()
	{
		return startDateTimeDirector;
	}

	public void setStartDateTimeDirector(String startDateTimeDirector)
	{
		this.startDateTimeDirector = startDateTimeDirector;
	}

	public String getEndDateTimeDirector()
	{
		return endDateTimeDirector;
	}

	public void setEndDateTimeDirector(String endDateTimeDirector)
	{
		this.endDateTimeDirector = endDateTimeDirector;
	}

	public String getWorkDaysDirector()
	{
		return workDaysDirector;
	}

	public void setWorkDaysDirector(String workDaysDirector)
	{
		this.workDaysDirector = workDaysDirector;
	}

	public String getWagesDirector()
	{
		return wagesDirector;
	}

	public void setWagesDirector(String wagesDirector)
	{
		this.wagesDirector = wagesDirector;
	}

	public String getMessageReminderFrequency()
	{
		return messageReminderFrequency;
	}

	public void setMessageReminderFrequency(String messageReminderFrequency)
	{
		this.messageReminderFrequency = messageReminderFrequency;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getCompanyid()
	{
		return companyid;
	}

	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}

	public String getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}

	/**
	 * Latitude and longitude are kept as text, so no numeric range check applies.
	 */
	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * Returns the same list that was set, with elements typed ItemUserInterface.
	 */
	public List<ItemUserInterface> getItemUserList()
	{
		return itemUserList;
	}

	public void setItemUserList(List<ItemUserInterface> itemUserList)
	{
		this.itemUserList = itemUserList;
	}

	public List<ItemTeamMemberShiftManager> getItemTeamMemberShiftList()
	{
		return itemTeamMemberShiftList;
	}

	public void setItemTeamMemberShiftList(List<ItemTeamMemberShiftManager> itemTeamMemberShiftList)
	{
		this.itemTeamMemberShiftList = itemTeamMemberShiftList;
	}

	public List<ItemInspectionNodeManager> getItemInspectionNodeList()
	{
		return itemInspectionNodeList;
	}

	public void setItemInspectionNodeList(List<ItemInspectionNodeManager> itemInspectionNodeList)
	{
		this.itemInspectionNodeList = itemInspectionNodeList;
	}

	public List<ItemRouteManager> getItemRouteList()
	{
		return itemRouteList;
	}

	public void setItemRouteList(List<ItemRouteManager> itemRouteList)
	{
		this.itemRouteList = itemRouteList;
	}

	/**
	 * Holds the staff list from before the edit beside the current itemUserList; the two are
	 * separate references, and nothing here compares them.
	 */
	public List<ItemUserInterface> getListItemUserOld()
	{
		return listItemUserOld;
	}

	/**
	 * Stores the reference as given; if it is the same list object as itemUserList, changes to one
	 * show in both.
	 */
	public void setListItemUserOld(List<ItemUserInterface> listItemUserOld)
	{
		this.listItemUserOld = listItemUserOld;
	}
}
