/*
 * Serializable holder that pairs a function id with a parameter string and a head string. Each
 * field starts as an empty string, so getters return "" until a setter stores something else,
 * including null.
 */
package com.jaltania.smgr.dataEntry;

import java.io.Serializable;

public class CallWbsParams implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String functionid = "";
	private String params  = "";
	private String head = "";
	
	public String getFunctionid() {
		return functionid;
	}
	/**
	 * Stores its argument into functionid, despite the parameter being named functionName.
	 */
	public void setFunctionid(String functionName) {
		this.functionid = functionName;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
}
