/*
 * Booking-slot record for one date. It holds the total number of bookable places and the number
 * already booked, the booked entry and user, a date range and paging values, all as strings.
 * getCanOrderNum turns the two counts into the places still free, and toString places that number
 * next to the date, so the text form shows availability.
 */
package com.jaltania.smgr.dataEntry.bean;

import com.cn.jaltania.android.com.Tools.StringTools;

public class BespeakManager {
	
    private String id; // key
    private String userid; // 用户id
    private String dateTime; // 操作日期时间
    private String companyid; // 公司id
    private String bespeakDate; // 预约日期
    private String peopleNumberBespeak; // 可预约总数
    private String peopleNumberBespeaked; // 已预约数
    private String bespeakId;  // 已预约id
    private String bespeakUserId;  // 已预约用户id
    private String startDateBespeak; // 预约开始日期
    private String endDateBespeak; // 预约结束日期
	
    /**
     * Paging values are kept as strings like every other field; nothing here parses or checks
     * them.
     */
    private String pageNo; // 页号
    private String pageSize; // 每页数量
    
	public String getBespeakId() {
		return bespeakId;
	}
	public void setBespeakId(String bespeakId) {
		this.bespeakId = bespeakId;
	}
	@Override
	public String toString() {
		// Appends the date, a run of spaces, a label and the free count in brackets, so a count of
		// 7 ends the text with "[7]". A null bespeakDate is appended as the text "null".
		return new StringBuilder()
				.append(bespeakDate)
				.append("          可预约数[")
				.append(getCanOrderNum())
				.append("]").toString();
	}
	public String getPageNo() {
		return pageNo;
	}
	/**
	 * Subtracts the booked count from the total after converting both with StringTools.getInt. If
	 * "10" and "3" convert to 10 and 3, the result is 7. Nothing clamps the result, so more
	 * bookings than places yields a negative number.
	 */
	public int getCanOrderNum(){
		return StringTools.getInt(peopleNumberBespeak) - StringTools.getInt(peopleNumberBespeaked);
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
	
	
	public String getBespeakDate() {
		return bespeakDate;
	}
	public void setBespeakDate(String bespeakDate) {
		this.bespeakDate = bespeakDate;
	}
	public String getPeopleNumberBespeak() {
		return peopleNumberBespeak;
	}
	public void setPeopleNumberBespeak(String peopleNumberBespeak) {
		this.peopleNumberBespeak = peopleNumberBespeak;
	}
	public String getPeopleNumberBespeaked() {
		return peopleNumberBespeaked;
	}
	public void setPeopleNumberBespeaked(String peopleNumberBespeaked) {
		this.peopleNumberBespeaked = peopleNumberBespeaked;
	}
	public String getStartDateBespeak() {
		return startDateBespeak;
	}
	public void setStartDateBespeak(String startDateBespeak) {
		this.startDateBespeak = startDateBespeak;
	}
	public String getEndDateBespeak() {
		return endDateBespeak;
	}
	public void setEndDateBespeak(String endDateBespeak) {
		this.endDateBespeak = endDateBespeak;
	}
	public String getBespeakUserId() {
		return bespeakUserId;
	}
	public void setBespeakUserId(String bespeakUserId) {
		this.bespeakUserId = bespeakUserId;
	}
}
