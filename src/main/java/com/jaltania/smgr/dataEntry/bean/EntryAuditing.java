/*
 * Carries one entry application as a reviewer sees it: the new user's identity data, the contact
 * numbers, the project and job, and the paths of the uploaded images, all as plain strings.
 * Getters and setters copy values straight in and out without checks. Unlike Comusers, it holds a
 * project name rather than a project id and has no list of user ids. toString yields names, so
 * lists that render each row through toString show that name.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * Entry (hiring) application as listed for auditing. entryUserid is the id of the new user,
 * and list rows show names.
 */
public class EntryAuditing implements Serializable {
	
	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds a different id from userid and useridApply below; the three are independent fields and
	 * may differ, so code that approves an entry must pick the right one.
	 */
	private String entryUserid;	// 入职用户id
	private String useridApply;	// 申请人
	private String userid;	// 用户id
	private String companyid;	// 公司id
	private String names;	// 姓名
	/**
	 * A second name field next to names; toString uses names only, so a row whose names is null
	 * shows null even when namesCard is filled.
	 */
	private String namesCard;	// 身份证姓名
	private String birth;	// 出生日期
	private String idCardNo;	// 身份证号码
	private String address;	// 身份证地址
	private String entryDate;	// 入职日期
	private String degreeOfEducation;	// 文化程度
	private String skillsCertificate;	// 技能证书
	private String tels;	// 手机
	private String emergencyTels;	// 紧急联系方式
	private String itemName;	// 项目名称
	private String job;	// 工种
	/**
	 * The three image fields keep path text as given; this class neither checks nor loads the
	 * files.
	 */
	private String filePathIdCard;	// 身份证图片
	private String filePathIdCardBack;	// 身份证背面图片
	private String filePath;	// 图片
	
	public EntryAuditing() {}
	
	public String getEntryUserid() {
		return entryUserid;
	}

	public void setEntryUserid(String entryUserid) {
		this.entryUserid = entryUserid;
	}

	public String getUseridApply() {
		return useridApply;
	}

	public void setUseridApply(String useridApply) {
		this.useridApply = useridApply;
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

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getNamesCard() {
		return namesCard;
	}

	public void setNamesCard(String namesCard) {
		this.namesCard = namesCard;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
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

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		// Returns null when names is unset.
		return names;
	}

}
