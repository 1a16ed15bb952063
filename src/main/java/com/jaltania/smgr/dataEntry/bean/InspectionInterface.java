/*
 * Serializable inspection record for an item: route, inspection node id and name, inspection date,
 * timestamp, order code, info code, company and user. getDao is the only method here that produces
 * another type; it copies every field into a fresh InspectionInterfaceDao. A field added to this
 * class is not carried across unless getDao also copies it.
 */
package com.jaltania.smgr.dataEntry.bean;

import com.jaltania.smgr.dataEntry.daoBean.InspectionInterfaceDao;

import java.io.Serializable;

public class InspectionInterface  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String infoCode;
	private String itemId;
	private String itemRouteId;
	private String itemInspectionNodeId;
	private String itemInspectionNodeName;
	private String inspectionDate;
	private String dateTime;
	private String orderCode;
	private String companyid;
	/**
	 * Spelled userId here, unlike userid in Login. This class does not implement BaseData, so
	 * AbstractBaseData's Login constructor cannot fill it.
	 */
	private String userId;
	
	public String getInfoCode() {
		return infoCode;
	}
	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemRouteId() {
		return itemRouteId;
	}
	public void setItemRouteId(String itemRouteId) {
		this.itemRouteId = itemRouteId;
	}
	public String getItemInspectionNodeId() {
		return itemInspectionNodeId;
	}
	public void setItemInspectionNodeId(String itemInspectionNodeId) {
		this.itemInspectionNodeId = itemInspectionNodeId;
	}
	public String getItemInspectionNodeName() {
		return itemInspectionNodeName;
	}
	public void setItemInspectionNodeName(String itemInspectionNodeName) {
		this.itemInspectionNodeName = itemInspectionNodeName;
	}
	public String getInspectionDate() {
		return inspectionDate;
	}
	public void setInspectionDate(String inspectionDate) {
		this.inspectionDate = inspectionDate;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	
	/**
	 * Builds a new InspectionInterfaceDao on each call and copies all ten fields across by
	 * reference. Nulls pass through unchanged, and reassigning a field here later does not affect
	 * a dao already returned.
	 */
	public InspectionInterfaceDao getDao(){
		InspectionInterfaceDao dao = new  InspectionInterfaceDao();
		dao.setDateTime(dateTime);
		dao.setInspectionDate(inspectionDate);
		dao.setInfoCode(infoCode);
		dao.setCompanyid(companyid);
		dao.setItemId(itemId);
		dao.setItemInspectionNodeId(itemInspectionNodeId);
		dao.setItemInspectionNodeName(itemInspectionNodeName);
		dao.setItemRouteId(itemRouteId);
		dao.setOrderCode(orderCode);
		dao.setUserId(userId);
		return dao;
	}
	
}
