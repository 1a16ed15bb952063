/*
 * Serializable point tied to an item and a line by id strings and a line index; its string form is
 * its pname.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

public class ItemPoint implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start at 0, an empty string or false, so a fresh point returns no nulls.
	 */
	private int id=0;
	private int lineIndex=0;
	
	private String itemid="";
	private String lineId="";
	private String pname="";
	private boolean isSet=false;

	/**
	 * Returns pname alone, so anything that shows a point through toString shows that name.
	 */
	@Override
	public String toString()
	{
		return pname;
	}
	
	public String getItemid()
	{
		return itemid;
	}
	public void setItemid(String itemid)
	{
		this.itemid = itemid;
	}
	public int getLineIndex()
	{
		return lineIndex;
	}
	public void setLineIndex(int lineindex)
	{
		this.lineIndex = lineindex;
	}
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getPname()
	{
		return pname;
	}
	public void setPname(String pname)
	{
		this.pname = pname;
	}

	public boolean isSet() {
		return isSet;
	}

	public void setSet(boolean isSet) {
		this.isSet = isSet;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	

}
