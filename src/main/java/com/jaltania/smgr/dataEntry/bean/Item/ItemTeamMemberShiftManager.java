/*
 * Holds one shift of an item as plain strings: its time span, patrol frequency, head count and
 * wages, with the user, company and time of the last operation. Each field has a getter and setter
 * that store and return the value unchanged, with no parsing, checks or defaults, so an unset
 * field reads as null.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

/**
 * 项目班次信息：shift "1".."5" with its time, patrol frequency, head count and wages. Shown in
 * spinners by its shift name.
 */
public class ItemTeamMemberShiftManager implements Serializable
{
	/**
	 * A fixed stream id keeps serialized copies readable after compatible field changes, instead
	 * of failing on a mismatch with a computed id.
	 */
	private static final long serialVersionUID = 1L;

	/** 项目ID */
	private String itemId;
	/** 班次 */
	private String shift;
	/** 班次名称 */
	private String shiftName;
	/** 开始时间 */
	private String startDateTime;
	/** 结束时间 */
	private String endDateTime;
	/** 操作日期时间 */
	private String dateTime;
	/** 巡更频次 */
	private String patrolFrequency;
	/** 巡更人数 */
	private String numberOfPeople;
	/** 工资 */
	private String wages;
	/** 用户ID */
	private String userid;
	/** 公司ID */
	private String companyid;

	/**
	 * The label is shiftName alone, so an object whose name was never set shows null; the shift
	 * code is not turned into a label here.
	 */
	@Override
	public String toString()
	{
		return shiftName;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public String getShift()
	{
		return shift;
	}

	public void setShift(String shift)
	{
		this.shift = shift;
	}

	public String getShiftName()
	{
		return shiftName;
	}

	public void setShiftName(String shiftName)
	{
		this.shiftName = shiftName;
	}

	public String getStartDateTime()
	{
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime)
	{
		this.startDateTime = startDateTime;
	}

	public String getEndDateTime()
	{
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime)
	{
		this.endDateTime = endDateTime;
	}

	public String getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}

	public String getPatrolFrequency()
	{
		return patrolFrequency;
	}

	public void setPatrolFrequency(String patrolFrequency)
	{
		this.patrolFrequency = patrolFrequency;
	}

	/**
	 * Head count, like patrol frequency and wages, stays text; callers that need a number must
	 * parse it and handle blank or non-numeric values themselves.
	 */
	public String getNumberOfPeople()
	{
		return numberOfPeople;
	}

	public void setNumberOfPeople(String numberOfPeople)
	{
		this.numberOfPeople = numberOfPeople;
	}

	public String getWages()
	{
		return wages;
	}

	public void setWages(String wages)
	{
		this.wages = wages;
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
}
