/*
 * Record of one resignation application and its audit. It holds who applied and when, the audit
 * and appointment states, entry and leave dates, attendance around the leaving month, returned
 * goods and cards, debts, the leaving person's personal and contact details, and paging values.
 * Every field is a String, including counts, flags and amounts, so callers parse and format them;
 * nothing here validates or converts.
 */
package com.jaltania.smgr.dataEntry.bean;

/**
 * Not Serializable and has only the default constructor, so instances are filled field by field
 * through setters.
 */
public class QuitAuditing {
	
	private String id; // key
    /**
     * quitUserid, useridApply and userid are separate fields with separate setters; none is
     * derived from another, so each must be set on its own.
     */
    private String quitUserid; // 离职用户id
    private String dateTimeApply; // 申请时间
    private String useridApply; // 申请人
    private String auditingState; // 审核状态
    private String bespeakDataTime; // 预约时间
    private String bespeakState; // 预约状态
    private String userid; // 用户id
    private String dateTime; // 操作日期时间
    private String companyid; // 公司id
    private String auditingRemark; // 备注
	/**
	 * Dates are plain strings, and no format is enforced here.
	 */
	private String entryDate;  // 入职日期
	private String leaveDate;  // 离职日期
	/**
	 * Attendance counts are strings, for example "22" rather than 22. Each count has a matching
	 * Include field that is stored separately, and nothing ties a count to its flag.
	 */
	private String attendanceOnMonth;  // 用户离职月出勤天次数
	private String attendanceOnMonthInclude;  // 用户离职月是否包含出勤
	private String attendanceLastMonth;  // 用户上个月出勤天次数
	private String attendanceLastMonthInclude;  // 用户上个月是否包含出勤
	private String debtDescription;  // 个人债务说明
	private String deliveryOfGoods;  // 是否已交还所有物资
	/**
	 * A total amount held as text, so any arithmetic needs parsing by the caller.
	 */
	private String lossTotal;  // 物资折抵总价
	private String waterAndElectricity;  // 是否已交还水电卡
	private String leavingReasons;  // 离职原因
	/**
	 * Separate from auditingRemark; setRemark and setAuditingRemark write different fields.
	 */
	private String remark;  // 离职说明
	/**
	 * The password is stored and returned exactly as given; this class applies no hashing or
	 * masking.
	 */
	private String pwds; // 登陆密码
	private String region;
	private String job; // 工种
	private String degreeOfEducation;  // 文化程度
	private String skillsCertificate;  // 技能证书
	private String tels; // 手机
 	private String emergencyTels; // 紧急联系方式
	/**
	 * Image fields hold paths as strings; the image files themselves are not loaded here.
	 */
	private String filePathIdCard; // 身份证图片
	private String filePathIdCardBack; // 身份证背面图片
	private String names; // 姓名
	private String idCardNo; // 身份证号码
	private String address; // 身份证地址
	private String filePath; // 图片
	/**
	 * Independent of auditingState and bespeakState; no transition between these states is
	 * enforced here.
	 */
	private String userState; // 人员状态
	
    /**
     * Paging values travel in the same object as the record, as strings, and are not parsed here.
     */
    private String pageNo; // 页号
    private String pageSize; // 每页数量
	
	public String getAuditingRemark() {
		return auditingRemark;
	}

	public void setAuditingRemark(String auditingRemark) {
		this.auditingRemark = auditingRemark;
	}

	public String getBespeakState() {
		return bespeakState;
	}

	public void setBespeakState(String bespeakState) {
		this.bespeakState = bespeakState;
	}

	/**
	 * The accessor names follow the field's spelling, bespeakDataTime, unlike dateTime and
	 * dateTimeApply.
	 */
	public String getBespeakDataTime() {
		return bespeakDataTime;
	}

	public void setBespeakDataTime(String bespeakDataTime) {
		this.bespeakDataTime = bespeakDataTime;
	}

	/**
	 * Returns only the names field, so it returns null when no name is set, and two people with
	 * the same name print alike.
	 */
	@Override
	public String toString() {
		return names;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuitUserid() {
		return quitUserid;
	}

	public void setQuitUserid(String quitUserid) {
		this.quitUserid = quitUserid;
	}

	public String getAuditingState() {
		return auditingState;
	}

	public void setAuditingState(String auditingState) {
		this.auditingState = auditingState;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getDateTimeApply() {
		return dateTimeApply;
	}

	public void setDateTimeApply(String dateTimeApply) {
		this.dateTimeApply = dateTimeApply;
	}

	public String getUseridApply() {
		return useridApply;
	}

	public void setUseridApply(String useridApply) {
		this.useridApply = useridApply;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(String leaveDate) {
		this.leaveDate = leaveDate;
	}

	public String getAttendanceOnMonth() {
		return attendanceOnMonth;
	}

	public void setAttendanceOnMonth(String attendanceOnMonth) {
		this.attendanceOnMonth = attendanceOnMonth;
	}

	public String getAttendanceOnMonthInclude() {
		return attendanceOnMonthInclude;
	}

	public void setAttendanceOnMonthInclude(String attendanceOnMonthInclude) {
		this.attendanceOnMonthInclude = attendanceOnMonthInclude;
	}

	public String getAttendanceLastMonth() {
		return attendanceLastMonth;
	}

	public void setAttendanceLastMonth(String attendanceLastMonth) {
		this.attendanceLastMonth = attendanceLastMonth;
	}

	public String getAttendanceLastMonthInclude() {
		return attendanceLastMonthInclude;
	}

	public void setAttendanceLastMonthInclude(String attendanceLastMonthInclude) {
		this.attendanceLastMonthInclude = attendanceLastMonthInclude;
	}

	public String getDebtDescription() {
		return debtDescription;
	}

	public void setDebtDescription(String debtDescription) {
		this.debtDescription = debtDescription;
	}

	public String getDeliveryOfGoods() {
		return deliveryOfGoods;
	}

	public void setDeliveryOfGoods(String deliveryOfGoods) {
		this.deliveryOfGoods = deliveryOfGoods;
	}

	public String getLossTotal() {
		return lossTotal;
	}

	public void setLossTotal(String lossTotal) {
		this.lossTotal = lossTotal;
	}

	public String getWaterAndElectricity() {
		return waterAndElectricity;
	}

	public void setWaterAndElectricity(String waterAndElectricity) {
		this.waterAndElectricity = waterAndElectricity;
	}

	public String getLeavingReasons() {
		return leavingReasons;
	}

	public void setLeavingReasons(String leavingReasons) {
		this.leavingReasons = leavingReasons;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPwds() {
		return pwds;
	}

	public void setPwds(String pwds) {
		this.pwds = pwds;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getDegreeOfEducation() {
		return degreeOfEducation;
	}

	public void setDegreeOfEducation(String degreeOfEducation) {
		this.degreeOfEducation = degreeOfEducation;
	}

	public String getSkillsCertificate() {
		return skillsCertificate;
	}

	public void setSkillsCertificate(String skillsCertificate) {
		this.skillsCertificate = skillsCertificate;
	}

	public String getTels() {
		return tels;
	}

	public void setTels(String tels) {
		this.tels = tels;
	}

	public String getEmergencyTels() {
		return emergencyTels;
	}

	public void setEmergencyTels(String emergencyTels) {
		this.emergencyTels = emergencyTels;
	}

	public String getFilePathIdCard() {
		return filePathIdCard;
	}

	public void setFilePathIdCard(String filePathIdCard) {
		this.filePathIdCard = filePathIdCard;
	}

	public String getFilePathIdCardBack() {
		return filePathIdCardBack;
	}

	public void setFilePathIdCardBack(String filePathIdCardBack) {
		this.filePathIdCardBack = filePathIdCardBack;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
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

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}
	
}
