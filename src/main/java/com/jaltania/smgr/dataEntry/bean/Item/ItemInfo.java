/*
 * Serializable record for one item: fifteen string fields plus two lists, one of ItemWtimeInfo and
 * one of ItemRouteInfo entries. Each field is read and written only through its own getter and
 * setter, with no checks or conversion, so values come back exactly as stored. Nothing is
 * initialised, so every string and both lists read as null until set. The lists are held by
 * reference and are not copied.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemInfo implements Serializable
{
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String itemId;
	private String itemName;
	private String itemContent;
	private String htstartdate;
	private String htenddate;
	private String itmaddress;
	private String jfmember;
	private String jftel;
	private String gjrspinner;
	private String zhgspinner;
	private String mbspinner;
	private String jfnspinner;
	
	/**
	 * No code here ties these values to the wtimestart and wtimeend of the ItemWtimeInfo entries
	 * in wtimeInfoList; each is set on its own.
	 */
	private String wtimestart;
	private String wtimeend;
	private String msgalermstep;
	
	/**
	 * Both lists are typed as ArrayList, not List, so their setters accept only ArrayList
	 * instances.
	 */
	private ArrayList<ItemWtimeInfo> wtimeInfoList;
	private ArrayList<ItemRouteInfo> routeInfoList;
	
	public String getItemId()
	{
		return itemId;
	}
	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}
	public String getItemName()
	{
		return itemName;
	}
	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}
	public String getItemContent()
	{
		return itemContent;
	}
	public void setItemContent(String itemContent)
	{
		this.itemContent = itemContent;
	}
	public String getHtstartdate()
	{
		return htstartdate;
	}
	public void setHtstartdate(String htstartdate)
	{
		this.htstartdate = htstartdate;
	}
	public String getHtenddate()
	{
		return htenddate;
	}
	public void setHtenddate(String htenddate)
	{
		this.htenddate = htenddate;
	}
	public String getItmaddress()
	{
		return itmaddress;
	}
	public void setItmaddress(String itmaddress)
	{
		this.itmaddress = itmaddress;
	}
	public String getJfmember()
	{
		return jfmember;
	}
	public void setJfmember(String jfmember)
	{
		this.jfmember = jfmember;
	}
	public String getJftel()
	{
		return jftel;
	}
	public void setJftel(String jftel)
	{
		this.jftel = jftel;
	}
	public String getGjrspinner()
	{
		return gjrspinner;
	}
	public void setGjrspinner(String gjrspinner)
	{
		this.gjrspinner = gjrspinner;
	}
	public String getZhgspinner()
	{
		return zhgspinner;
	}
	public void setZhgspinner(String zhgspinner)
	{
		this.zhgspinner = zhgspinner;
	}
	public String getMbspinner()
	{
		return mbspinner;
	}
	public void setMbspinner(String mbspinner)
	{
		this.mbspinner = mbspinner;
	}
	public String getJfnspinner()
	{
		return jfnspinner;
	}
	public void setJfnspinner(String jfnspinner)
	{
		this.jfnspinner = jfnspinner;
	}
	public String getWtimestart()
	{
		return wtimestart;
	}
	public void setWtimestart(String wtimestart)
	{
		this.wtimestart = wtimestart;
	}
	public String getWtimeend()
	{
		return wtimeend;
	}
	public void setWtimeend(String wtimeend)
	{
		this.wtimeend = wtimeend;
	}
	public ArrayList<ItemWtimeInfo> getWtimeInfoList()
	{
		return wtimeInfoList;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show through getWtimeInfoList;
	 * passing null clears the field.
	 */
	public void setWtimeInfoList(ArrayList<ItemWtimeInfo> wtimeInfoList)
	{
		this.wtimeInfoList = wtimeInfoList;
	}
	
	public String getMsgalermstep()
	{
		return msgalermstep;
	}
	public void setMsgalermstep(String msgalermstep)
	{
		this.msgalermstep = msgalermstep;
	}
	public ArrayList<ItemRouteInfo> getRouteInfoList()
	{
		return routeInfoList;
	}
	/**
	 * Like the other list setter, this stores the reference it is given, not a copy.
	 */
	public void setRouteInfoList(ArrayList<ItemRouteInfo> routeInfoList)
	{
		this.routeInfoList = routeInfoList;
	}
	
}
