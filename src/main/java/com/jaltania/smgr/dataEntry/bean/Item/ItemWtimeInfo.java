/*
 * Serializable holder of four strings, banci, wtimestart, wtimeend and wtimep, each read and
 * written as is, all null until set.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

public class ItemWtimeInfo implements Serializable
{
	/**
	 * Changing this value stops instances serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String banci;
	private String wtimestart;
	private String wtimeend;
	private String wtimep;
	
	public String getBanci()
	{
		return banci;
	}
	public void setBanci(String banci)
	{
		this.banci = banci;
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
	public String getWtimep()
	{
		return wtimep;
	}
	public void setWtimep(String wtimep)
	{
		this.wtimep = wtimep;
	}
	
	
}
