/*
 * Serves as both a repair or event record and the query that fetches such records: one object
 * carries the report fields, the display names filled by the server, a date range and a user id
 * filter. Every accessor stores or returns its field unchanged; the no-argument constructor leaves
 * the strings and the list null and check false.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Repair or event report. filePath holds server image paths joined with ";". The *Name
 * fields are display texts filled by the list query; startDataTime/endDataTime and userIds
 * are query conditions. check is only the selection flag of the approve screens.
 */
public class RepairManager implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;	// key
	/**
	 * repairType is the code that is sent and stored; repairTypeName comes filled only on records
	 * read back by the list query, so a newly built report has it null.
	 */
	private String repairType;	// 报修类型
	private String repairTypeName;	// 报修类型名称
	private String address;	// 地点
	private String eventDescription;	// 事件描述
	private String region;	// 区域
	private String itemId;	// 项目id
	private String itemName;	// 项目名称
	private String dateTime;	// 报修日期时间
	/**
	 * auditingState and dealwithState are codes paired with their Name texts; nothing here keeps a
	 * code and its name in step, so setting one leaves the other unchanged.
	 */
	private String auditingState;	// 审核状态
	private String auditingStateName;	// 审核状态名称
	private String dealwithState;	// 处理状态
	private String dealwithStateName;	// 处理状态名称
	private String stateName;	// 状态名称
	private String userid;	// 用户id
	private String userName;	// 用户姓名
	private String companyid;	// 公司id
	/**
	 * Splitting on ";" yields one path per image, e.g. "a.jpg;b.jpg" gives two; an empty string
	 * still gives one empty element with String.split, so check for blank first.
	 */
	private String filePath;	// 图片
	private String flow;	// 流量
	/**
	 * Spelled with Data, unlike dateTime; the accessors follow that spelling, so under bean naming
	 * the properties are startDataTime and endDataTime.
	 */
	private String startDataTime;	// 查询开始日期
	private String endDataTime;	// 查询结束日期
	/**
	 * Stored by reference, as the setter assigns the caller's list directly; null leaves the user
	 * filter unset.
	 */
	private List<String> userIds;	// 查询用户id列表
	/**
	 * A primitive, so it starts false and can never be null, unlike every other field of this
	 * class.
	 */
	private boolean check;	// 是否选中
	
	public RepairManager() {}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRepairType() {
		return repairType;
	}

	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}

	public String getRepairTypeName() {
		return repairTypeName;
	}

	public void setRepairTypeName(String repairTypeName) {
		this.repairTypeName = repairTypeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAuditingState() {
		return auditingState;
	}

	public void setAuditingState(String auditingState) {
		this.auditingState = auditingState;
	}

	public String getAuditingStateName() {
		return auditingStateName;
	}

	public void setAuditingStateName(String auditingStateName) {
		this.auditingStateName = auditingStateName;
	}

	public String getDealwithState() {
		return dealwithState;
	}

	public void setDealwithState(String dealwithState) {
		this.dealwithState = dealwithState;
	}

	public String getDealwithStateName() {
		return dealwithStateName;
	}

	public void setDealwithStateName(String dealwithStateName) {
		this.dealwithStateName = dealwithStateName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getStartDataTime() {
		return startDataTime;
	}

	public void setStartDataTime(String startDataTime) {
		this.startDataTime = startDataTime;
	}

	public String getEndDataTime() {
		return endDataTime;
	}

	public void setEndDataTime(String endDataTime) {
		this.endDataTime = endDataTime;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

	/**
	 * Named isCheck under the boolean bean convention, so the property name is check.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
