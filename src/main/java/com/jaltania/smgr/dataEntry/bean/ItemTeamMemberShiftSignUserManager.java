/*
 * Describes one member on one shift of an item with six strings, stored and returned unchanged by
 * getter and setter pairs; the no-argument constructor leaves every field null.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * One member on one shift of an item (times as HH:mm). As a query, signUserId is optional.
 */
public class ItemTeamMemberShiftSignUserManager implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String signUserId;	// 排班队员id
	private String companyid;	// 公司id
	private String itemId;	// 项目id
	private String shift;	// 班次
	/**
	 * Start and end stay as text; nothing here checks the HH:mm form or that the end comes after
	 * the start, e.g. a night shift from 22:00 to 06:00 is held as given.
	 */
	private String startDateTime;	// 开始时间
	private String endDateTime;	// 结束时间
	
	public ItemTeamMemberShiftSignUserManager() {}
	
	public String getSignUserId() {
		return signUserId;
	}

	public void setSignUserId(String signUserId) {
		this.signUserId = signUserId;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getShift() {
		return shift;
	}

	public void setShift(String shift) {
		this.shift = shift;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

}
