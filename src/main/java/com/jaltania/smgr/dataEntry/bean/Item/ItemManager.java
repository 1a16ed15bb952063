/*
 * Models one project: its scalar details as strings, plus the nested lists of staff, shifts,
 * inspection points and routes and a single customer-side contact. Every accessor stores or
 * returns the reference as is, so a list obtained from a getter is the same list held here, and
 * changing it changes this object. Java serialization of an instance also writes every nested
 * element, so each element type must be serializable too, or writing fails with
 * NotSerializableException. Compared with ItemManagerInsertUpdate, this class lacks dateTime,
 * latitude, longitude and listItemUserOld, and it adds userIds and itemCustomer.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import com.jaltania.smgr.dataEntry.bean.ItemCustomerManager;

import java.io.Serializable;
import java.util.List;

/**
 * 项目信息。Request bean of the ItemManagerInterface calls, and the bean the item detail is read
 * into (fastjson, by setters). ITMListActivity copies it into ItemManagerInsertUpdate with
 * ObjectUtil.clone, so the two classes use the same property names.
 */
public class ItemManager implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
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
	/** 可管理的用户ID */
	private List<String> userIds;
	/** 项目人员（userType 1 跟进人 2 主管 3 队员） */
	private List<ItemUserManager> itemUserList;
	/** 甲方内部跟进人 */
	private ItemCustomerManager itemCustomer;
	/** 班次信息 */
	private List<ItemTeamMemberShiftManager> itemTeamMemberShiftList;
	/** 巡检点 */
	private List<ItemInspectionNodeManager> itemInspectionNodeList;
	/** 巡更路线 */
	private List<ItemRouteManager> itemRouteList;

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

	/**
	 * Director working times, days and wages are all text, so no time or number format is enforced
	 * here.
	 */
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

	/**
	 * Returns the held list itself, or null when never set.
	 */
	public List<String> getUserIds()
	{
		return userIds;
	}

	public void setUserIds(List<String> userIds)
	{
		this.userIds = userIds;
	}

	/**
	 * Elements here are ItemUserManager, while ItemManagerInsertUpdate holds ItemUserInterface
	 * under the same property name, so copying this list across by property relies on the copier
	 * converting each element.
	 */
	public List<ItemUserManager> getItemUserList()
	{
		return itemUserList;
	}

	/**
	 * Stores the given reference; the list's userType values are not checked against the
	 * documented codes.
	 */
	public void setItemUserList(List<ItemUserManager> itemUserList)
	{
		this.itemUserList = itemUserList;
	}

	/**
	 * A single object rather than a list; ItemManagerInsertUpdate has no property with this name,
	 * so a property-wise copy into it does not carry this value.
	 */
	public ItemCustomerManager getItemCustomer()
	{
		return itemCustomer;
	}

	public void setItemCustomer(ItemCustomerManager itemCustomer)
	{
		this.itemCustomer = itemCustomer;
	}

	public List<ItemTeamMemberShiftManager> getItemTeamMemberShiftList()
	{
		return itemTeamMemberShiftList;
	}

	public void setItemTeamMemberShiftList(List<ItemTeamMemberShiftManager> itemTeamMemberShiftList)
	{
		this.itemTeamMemberShiftList = itemTeamMemberShiftList;
	}

	/**
	 * Returns the live list, so adding or removing points through it changes this object directly.
	 */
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

	/**
	 * Stores the reference without copying, so the caller and this object share the same list
	 * afterwards.
	 */
	public void setItemRouteList(List<ItemRouteManager> itemRouteList)
	{
		this.itemRouteList = itemRouteList;
	}
}
