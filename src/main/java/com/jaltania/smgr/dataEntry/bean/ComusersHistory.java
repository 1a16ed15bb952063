/*
 * Plain record that links an ID card number to a site name, that site's executive manager name and
 * phone, and a company id, under a key id.
 */
package com.jaltania.smgr.dataEntry.bean;

/**
 * Not Serializable, unlike Login or Role, and has no toString, so it prints in Object's default
 * form.
 */
public class ComusersHistory {
	
    private String id; // key
    private String idCardNo; // 身份证号码
    private String itemName; // 工地名称
    private String executiveDirectorName; // 执行经理姓名
    private String executiveDirectorTel; // 执行经理电话
    private String companyid; // 公司id
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIdCardNo() {
		return idCardNo;
	}
	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getExecutiveDirectorName() {
		return executiveDirectorName;
	}
	public void setExecutiveDirectorName(String executiveDirectorName) {
		this.executiveDirectorName = executiveDirectorName;
	}
	public String getExecutiveDirectorTel() {
		return executiveDirectorTel;
	}
	public void setExecutiveDirectorTel(String executiveDirectorTel) {
		this.executiveDirectorTel = executiveDirectorTel;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	
}
