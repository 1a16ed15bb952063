/*
 * Serializable route for an item that holds its nodes in two forms: ItemRouteNodeManager entries
 * and ItemInspectionNodeManager points. setIIN2IRN rebuilds the route nodes from the points, and
 * setIRN2IIN rebuilds the points from the route nodes. Each rebuild clears its target list in
 * place before refilling it, so the source list must be filled first. A synchronized static
 * generator, shared by all instances, supplies the node ids.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import com.jaltania.smgr.activity.routeModle.RouteDataCatchMgr;
import com.jaltania.smgr.util.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemRouteManager implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String itemId;
	private String routeName;
	private String userid;
	private String dateTime;
	private String companyid;
	private String remark;
	
	private String routeSet;
	private String routeSelect;
	private String useridSelect;
	private String deleteFlag;

	private boolean isSetSeleted = false;
	
	public boolean isSetSeleted() {
		return isSetSeleted;
	}

	public void setSetSeleted(boolean isSetSeleted) {
		this.isSetSeleted = isSetSeleted;
	}
	private List<ItemRouteNodeManager> itemRouteNodeList;
	
	private ArrayList<ItemInspectionNodeManager> pointList=null;
	
	/**
	 * Static, so it is shared by all instances and is not part of the serialized state; it holds
	 * the last id handed out.
	 */
	private static String lastNodeId;
	
	/**
	 * Calls the millisecond-string source again until the result differs from the previous id, so
	 * two calls in a row never return the same value, even within one millisecond. Because the
	 * method is synchronized, the check and the update of lastNodeId happen as one step across
	 * threads.
	 */
	private static synchronized String nextNodeId()
	{
		String nodeId = DateTime.getNowMillisecondString();
		while(nodeId.equals(lastNodeId))
			nodeId = DateTime.getNowMillisecondString();
		lastNodeId = nodeId;
		return nodeId;
	}
	
	/**
	 * Empties the route-node list in place, which also empties any list given to
	 * setItemRouteNodeList. When points exist, it then adds one node per point in list order; with
	 * no point list, the result is an empty list.
	 */
	public void setIIN2IRN()
	{
		if(itemRouteNodeList == null)
			itemRouteNodeList = new ArrayList<ItemRouteNodeManager>();
		itemRouteNodeList.clear();
		if(pointList == null)
			return;
		for(int i = 0; i < pointList.size(); i++)
		{
			ItemInspectionNodeManager iin = pointList.get(i);
			// Order codes are 1-based strings: the point at index 2 gets order code "3".
			itemRouteNodeList.add(ItemInspectionNode2ItemRouteNode(iin, i));
		}
	}
	
	/**
	 * With no point list held, one is fetched from RouteDataCatchMgr by this route's id. That list
	 * is then cleared and refilled with one point per route node, replacing what was fetched.
	 */
	public void setIRN2IIN()
	{
		if(pointList == null)
			pointList = RouteDataCatchMgr.getInstance().getRoutePointList(id);
		pointList.clear();
		if(itemRouteNodeList == null)
			return;
		for(int i = 0; i < itemRouteNodeList.size(); i++)
		{
			ItemRouteNodeManager iin = itemRouteNodeList.get(i);
			pointList.add(ItemRouteNode2ItemInspectionNode(iin, i));
		}
	}
	
	/**
	 * Each node gets a new id plus the point's item id, id and name and this route's id; nodeName
	 * stays unset.
	 */
	private ItemRouteNodeManager ItemInspectionNode2ItemRouteNode(ItemInspectionNodeManager iin,int order)
	{
		ItemRouteNodeManager irn = new ItemRouteNodeManager();
		irn.setId(nextNodeId());
		irn.setItemId(iin.getItemId());
		irn.setItemInspectionNodeId(iin.getId());
		irn.setItemInspectionNodeName(iin.getNodeName());
		irn.setItemRouteId(id);
		irn.setOrderCode(""+(order+1));
		return irn;
	}
	
	/**
	 * Takes the item id from this route rather than from the node.
	 */
	private ItemInspectionNodeManager ItemRouteNode2ItemInspectionNode(ItemRouteNodeManager iin,int order)
	{
		ItemInspectionNodeManager irn = new ItemInspectionNodeManager();
		irn.setItemId(itemId);
		irn.setId(iin.getItemInspectionNodeId());
		irn.setNodeName(iin.getItemInspectionNodeName());
		return irn;
	}
	
	
	public ArrayList<ItemInspectionNodeManager> getPointList()
	{
		return pointList;
	}
	public void setPointList(ArrayList<ItemInspectionNodeManager> pointList)
	{
		this.pointList = pointList;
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
	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}
	
	public String getRouteName()
	{
		return routeName;
	}
	public void setRouteName(String routeName)
	{
		this.routeName = routeName;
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
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}
	public String getCompanyid()
	{
		return companyid;
	}
	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	public String getRouteSet()
	{
		return routeSet;
	}
	public void setRouteSet(String routeSet)
	{
		this.routeSet = routeSet;
	}
	public String getRouteSelect()
	{
		return routeSelect;
	}
	public void setRouteSelect(String routeSelect)
	{
		this.routeSelect = routeSelect;
	}
	public String getUseridSelect()
	{
		return useridSelect;
	}
	public void setUseridSelect(String useridSelect)
	{
		this.useridSelect = useridSelect;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	

	public List<ItemRouteNodeManager> getItemRouteNodeList() {
		return itemRouteNodeList;
	}

	public void setItemRouteNodeList(List<ItemRouteNodeManager> itemRouteNodeList) {
		this.itemRouteNodeList = itemRouteNodeList;
	}
}
