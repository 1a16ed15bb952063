/*
 * Holds one company user's record as text fields, each with a plain getter and setter, plus a list
 * of user ids. No setter checks, trims or converts, so dates, phone numbers and ID numbers stay
 * exactly as they were given. It implements Serializable, so an instance can be passed or stored
 * whole. toString returns only names, so anything that renders the object through toString shows
 * the name, or gets null while names is unset.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Company user. Used as the query of staff lists and job roles, as the entry application
 * sent to the server, and as a spinner entry, which shows names.
 */
public class Comusers implements Serializable {
	
	/**
	 * Fixed at 1 so that serialized forms keep matching while the class changes; changing it makes
	 * instances serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept apart from userid below; nothing here ties the two together, so each must be set on its
	 * own.
	 */
	private String id;	// key
	private String names;	// 姓名
	private String userid;	// 用户id
	private String companyid;	// 公司id
	private String roleId;	// 角色id
	private String userType;	// 用户类型
	private String birth;	// 出生日期
	private String idCardNo;	// 身份证号码
	private String dateTime;	// 操作日期时间
	private String region;	// 区域
	/**
	 * Nothing in this class splits the combined value, so any reader must separate the id from the
	 * name itself; job below is handled the same way.
	 */
	private String itemId;	// 项目（id;名称）
	private String job;	// 工种（code;名称）
	private String entryDate;	// 入职日期
	private String degreeOfEducation;	// 文化程度
	private String skillsCertificate;	// 技能证书
	private String tels;	// 手机
	private String emergencyTels;	// 紧急联系方式
	private String filePathIdCard;	// 身份证图片
	private String filePathIdCardBack;	// 身份证背面图片
	private String namesCard;	// 身份证姓名
	private String address;	// 身份证地址
	private String filePath;	// 图片
	/**
	 * The setter stores the caller's list reference, not a copy, so later changes to that list
	 * show through here; it stays null until set.
	 */
	private List<String> userIds;	// 查询用户id列表
	
	/**
	 * Leaves every field null; values arrive only through the setters.
	 */
	public Comusers() {}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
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

	public String getNamesCard() {
		return namesCard;
	}

	public void setNamesCard(String namesCard) {
		this.namesCard = namesCard;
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

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

	@Override
	public String toString() {
		// Returns null when names was never set, and ignores namesCard even when that one is
		// filled.
		return names;
	}

}
