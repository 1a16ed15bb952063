package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * Notice read state: asks for the unread count of a user, or marks noticeId as read.
 */
public class NoticeReadManager implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String noticeId;	// 公告id
	private String userid;	// 用户id
	private String companyid;	// 公司id
	
	public NoticeReadManager() {}
	
	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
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
