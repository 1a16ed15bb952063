/*
 * Serializable holder for one list of SignStatisticsDetailed rows, read and replaced whole through
 * a plain getter and setter.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

public class SignStatisticsDetailedList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<SignStatisticsDetailed> list;

	public List<SignStatisticsDetailed> getList() {
		return list;
	}

	public void setList(List<SignStatisticsDetailed> list) {
		this.list = list;
	}
	
}
