/*
 * Gathers what one shift submission sends: company, item, operating user, region, shift code, time
 * span, patrol frequency and the chosen member ids. Apart from getShitName, which maps the shift
 * code to a label, every method only stores or returns a field.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Members set on one shift of an item, as submitted by the shift setting screen.
 */
public class ItemTeamMemberShiftSignUserInterface implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String companyid;	// 公司id
	private String itemId;	// 项目id
	private String userid;	// 用户id
	private String region;	// 区域
	private String shift;	// 班次
	private String startDateTime;	// 开始时间
	private String endDateTime;	// 结束时间
	private String patrolFrequency;	// 巡逻频率
	/**
	 * The setter keeps the caller's list itself, so later edits to that list are seen through this
	 * object; null means no list was set.
	 */
	private List<String> signUserIds;	// 排班队员id列表
	
	public ItemTeamMemberShiftSignUserInterface() {}
	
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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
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

	public String getPatrolFrequency() {
		return patrolFrequency;
	}

	public void setPatrolFrequency(String patrolFrequency) {
		this.patrolFrequency = patrolFrequency;
	}

	public List<String> getSignUserIds() {
		return signUserIds;
	}

	public void setSignUserIds(List<String> signUserIds) {
		this.signUserIds = signUserIds;
	}

	/**
	 * Label of the shift id, "1".."5" giving A班..E班; any other id gives "".
	 */
	public String getShitName() {
		// Compares with the literal on the left, so a null shift gives "" instead of throwing;
		// matching is exact, e.g. "3" gives C班 while " 3" or "03" gives "".
		String shitname = "";
		if ("1".equals(shift)) {
			shitname = "A班";
		} else if ("2".equals(shift)) {
			shitname = "B班";
		} else if ("3".equals(shift)) {
			shitname = "C班";
		} else if ("4".equals(shift)) {
			shitname = "D班";
		} else if ("5".equals(shift)) {
			shitname = "E班";
		}
		return shitname;
	}

}
