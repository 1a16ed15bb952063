/*
 * Carries one attendance event, covering where the person signed, when and with which photo, and
 * is reused as the filter for shift checks and attendance lists and as the carrier of the
 * director's confirmation. Each getter and setter stores or returns its field unchanged; the
 * no-argument constructor leaves every string and the user id list null and check false.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Attendance record of one sign-in or sign-out (signType "1" is a sign-in). It is also the
 * query of the shift check and of the attendance list, and carries the director's
 * confirmation. check is only the selection flag of the confirm screen.
 */
public class SignManager implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;	// key
	/**
	 * The date and time of the sign are kept in two separate strings, apart from dateTime, the
	 * operation time; nothing here joins them or checks their format.
	 */
	private String signDate;	// 签到日期
	private String signTime;	// 签到时间
	/**
	 * The shift's own start and end are kept beside signTime, so one record holds both the planned
	 * window and the actual sign time.
	 */
	private String startDateTime;	// 班次开始时间
	private String endDateTime;	// 班次结束时间
	private String shift;	// 班次
	private String signType;	// 签到类型
	private String itemId;	// 项目id
	private String remark;	// 备注
	private String dateTime;	// 操作日期时间
	private String userid;	// 用户id
	private String userName;	// 用户姓名
	private String companyid;	// 公司id
	private String region;	// 区域
	private String userType;	// 用户类型
	/**
	 * Coordinates stay as text and are neither parsed nor range-checked here, e.g. a latitude
	 * outside -90..90 is kept as given.
	 */
	private String longitude;	// 经度
	private String latitude;	// 纬度
	private String address;	// 地址
	private String filePath;	// 考勤图片
	private String flow;	// 流量
	/**
	 * The three director fields form one confirmation: state, remark and time are set separately,
	 * and nothing here requires them to be set together.
	 */
	private String confirmStateDirector;	// 执行董事确认状态
	private String confirmRemarkDirector;	// 执行董事确认备注
	private String dateTimeConfirmDirector;	// 执行董事确认时间
	/**
	 * A query filter; the setter keeps the caller's list itself, so later edits to that list are
	 * visible here.
	 */
	private List<String> userIds;	// 查询用户id列表
	/**
	 * Primitive, so it starts false and is never null, and it is read through isCheck rather than
	 * getCheck.
	 */
	private boolean check;	// 是否选中
	
	public SignManager() {}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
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

	public String getShift() {
		return shift;
	}

	public void setShift(String shift) {
		this.shift = shift;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getConfirmStateDirector() {
		return confirmStateDirector;
	}

	public void setConfirmStateDirector(String confirmStateDirector) {
		this.confirmStateDirector = confirmStateDirector;
	}

	public String getConfirmRemarkDirector() {
		return confirmRemarkDirector;
	}

	public void setConfirmRemarkDirector(String confirmRemarkDirector) {
		this.confirmRemarkDirector = confirmRemarkDirector;
	}

	public String getDateTimeConfirmDirector() {
		return dateTimeConfirmDirector;
	}

	public void setDateTimeConfirmDirector(String dateTimeConfirmDirector) {
		this.dateTimeConfirmDirector = dateTimeConfirmDirector;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
