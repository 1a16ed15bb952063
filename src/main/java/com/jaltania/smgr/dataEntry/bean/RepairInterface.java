/*
 * Holds one audit decision and one handling decision, each with a state, user, time and remark,
 * next to a list of record ids. A single instance therefore carries the same values for several
 * ids. Not Serializable, and every value is a string.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.util.List;

public class RepairInterface {
	
	/**
	 * A list rather than the single String id used by the other beans here. It is null until setId
	 * runs, and getId returns that same list.
	 */
	private List<String> id;
	private String auditingState;
	private String useridAuditing;
	private String dateTimeAuditing;
	private String remarkAuditing;
	private String dealwithState;
	private String useridDealwith;
	private String dateTimeDealwith;
	private String remarkDealwith;
	
	public List<String> getId() {
		return id;
	}
	public void setId(List<String> id) {
		this.id = id;
	}
	public String getAuditingState() {
		return auditingState;
	}
	public void setAuditingState(String auditingState) {
		this.auditingState = auditingState;
	}
	public String getUseridAuditing() {
		return useridAuditing;
	}
	public void setUseridAuditing(String useridAuditing) {
		this.useridAuditing = useridAuditing;
	}
	public String getDateTimeAuditing() {
		return dateTimeAuditing;
	}
	public void setDateTimeAuditing(String dateTimeAuditing) {
		this.dateTimeAuditing = dateTimeAuditing;
	}
	public String getRemarkAuditing() {
		return remarkAuditing;
	}
	/**
	 * Writes remarkAuditing even though the parameter is named remark; remarkDealwith has its own
	 * setter.
	 */
	public void setRemarkAuditing(String remark) {
		this.remarkAuditing = remark;
	}
	
	public String getDealwithState() {
		return dealwithState;
	}
	public void setDealwithState(String dealwithState) {
		this.dealwithState = dealwithState;
	}
	public String getUseridDealwith() {
		return useridDealwith;
	}
	public void setUseridDealwith(String useridDealwith) {
		this.useridDealwith = useridDealwith;
	}
	public String getDateTimeDealwith() {
		return dateTimeDealwith;
	}
	public void setDateTimeDealwith(String dateTimeDealwith) {
		this.dateTimeDealwith = dateTimeDealwith;
	}
	public String getRemarkDealwith() {
		return remarkDealwith;
	}
	public void setRemarkDealwith(String remarkDealwith) {
		this.remarkDealwith = remarkDealwith;
	}
}
