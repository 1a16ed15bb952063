package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * Notice. The list query sends userid and companyid; filePath is the attachment path on the
 * file server, blank when there is none.
 */
public class NoticeManager implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;	// key
	private String title;	// 标题
	private String contents;	// 内容
	private String filePath;	// 附件
	private String userid;	// 用户id
	private String companyid;	// 公司id
	
	public NoticeManager() {}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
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

}
