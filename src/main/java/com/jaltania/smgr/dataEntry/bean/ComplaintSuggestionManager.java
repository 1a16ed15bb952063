/*
 * Serializable bean that carries one record's text fields plus a list of user ids. Every getter
 * and setter only reads or assigns its field, with no checks or defaults.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Complaint or suggestion. dealwithState "2" means handled, and dealwithRemark is then the
 * reply. An edit sends the whole record back, id included.
 */
public class ComplaintSuggestionManager implements Serializable {
	
	/**
	 * With the UID fixed, streams written before a field was added still load, and the new field
	 * reads as null.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;	// key
	private String types;	// 类型
	private String contents;	// 内容
	private String dealwithState;	// 处理状态
	private String dealwithRemark;	// 处理结果
	private String userid;	// 用户id
	private String companyid;	// 公司id
	private List<String> userIds;	// 查询用户id列表
	
	public ComplaintSuggestionManager() {}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getDealwithState() {
		return dealwithState;
	}

	public void setDealwithState(String dealwithState) {
		this.dealwithState = dealwithState;
	}

	public String getDealwithRemark() {
		return dealwithRemark;
	}

	public void setDealwithRemark(String dealwithRemark) {
		this.dealwithRemark = dealwithRemark;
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

	public List<String> getUserIds() {
		return userIds;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show up in this bean.
	 */
	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

}
