/*
 * Serializable route node that links one inspection node to an item and a route, with an order
 * code and an inspection state. Values pass in and out through plain accessors, and getDao copies
 * the whole state into a new ItemRouteNodeManagerDao.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import com.jaltania.smgr.dataEntry.daoBean.ItemRouteNodeManagerDao;

import java.io.Serializable;

public class ItemRouteNodeManager implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String itemId;
	private String itemRouteId;
	private String orderCode;
	
	/**
	 * Kept apart from nodeName below; toString reads this one, and nothing here keeps the two in
	 * step.
	 */
	private String itemInspectionNodeName;
	
	private String itemInspectionNodeId;
	/**
	 * Nodes built by ItemRouteManager leave this field, the ones below it and inspectionState
	 * null.
	 */
	private String userid;
	private String dateTime;
	private String companyid;
	private String nodeName;
	
	private String inspectionState;	

	public String getInspectionState()
	{
		return inspectionState;
	}

	public void setInspectionState(String inspectionState)
	{
		this.inspectionState = inspectionState;
	}

	/**
	 * Returns the inspection node's name, which is null if it was never set.
	 */
	@Override
	public String toString()
	{
		return itemInspectionNodeName;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemid)
	{
		this.itemId = itemid;
	}

	public String getItemRouteId()
	{
		return itemRouteId;
	}

	public void setItemRouteId(String itemrouteid)
	{
		this.itemRouteId = itemrouteid;
	}

	public String getOrderCode()
	{
		return orderCode;
	}

	public void setOrderCode(String ordercode)
	{
		this.orderCode = ordercode;
	}



	public String getItemInspectionNodeName()
	{
		return itemInspectionNodeName;
	}

	public void setItemInspectionNodeName(String itemInspectionNodeName)
	{
		this.itemInspectionNodeName = itemInspectionNodeName;
	}

	public String getItemInspectionNodeId()
	{
		return itemInspectionNodeId;
	}

	public void setItemInspectionNodeId(String itemInspectionNodeId)
	{
		this.itemInspectionNodeId = itemInspectionNodeId;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(String datetime)
	{
		this.dateTime = datetime;
	}

	public String getCompanyid()
	{
		return companyid;
	}

	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}
	

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * Builds a new DAO on each call and copies all eleven fields one by one. A field added to this
	 * class must also be copied here, or it will not reach the DAO.
	 */
	public ItemRouteNodeManagerDao getDao()
	{
		ItemRouteNodeManagerDao dao = new ItemRouteNodeManagerDao();
		dao.setCompanyid(companyid);
		dao.setDateTime(dateTime);
		dao.setId(id);
		dao.setInspectionState(inspectionState);
		dao.setItemId(itemId);
		dao.setItemInspectionNodeId(itemInspectionNodeId);
		dao.setItemInspectionNodeName(itemInspectionNodeName);
		dao.setItemRouteId(itemRouteId);
		dao.setNodeName(nodeName);
		dao.setOrderCode(orderCode);
		dao.setUserid(userid);
		return dao;
	}
}
