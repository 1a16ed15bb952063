package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路线（旧）：a route name and its ItemPoint list, used only by RouteSelectActivity_del.
 */
public class ItemRouteInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 路线名称 */
	private String rName;
	/** 巡检点 */
	private ArrayList<ItemPoint> pointList;

	public String getrName()
	{
		return rName;
	}

	public void setrName(String rName)
	{
		this.rName = rName;
	}

	public ArrayList<ItemPoint> getPointList()
	{
		return pointList;
	}

	public void setPointList(ArrayList<ItemPoint> pointList)
	{
		this.pointList = pointList;
	}
}
