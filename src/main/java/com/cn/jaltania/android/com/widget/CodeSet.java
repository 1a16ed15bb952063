/*
 * Holds one selectable code as either a string code or an int code, with an optional parent code,
 * note and display label; toString returns the label, so lists show that label.
 */
package com.cn.jaltania.android.com.widget;

import java.io.Serializable;

public class CodeSet implements Serializable {

	private static final long serialVersionUID = 1L;
	public String pcode;
	public String code;
	public int codei=-1;
	public String mark;
	public String showName;

	public CodeSet() {
	}
	
	public CodeSet(int code,String name){
		codei = code;
		showName = name;
	}

	public CodeSet(String code, String name) {
		this.code = code;
		this.showName = name;
	}
	
	public CodeSet(String pcode,String code,String name) {
		this.pcode = pcode;
		this.code = code;
		this.showName = name;
	}
	
	public CodeSet(String pcode,String code,String name,String mark) {
		this.pcode = pcode;
		this.code = code;
		this.showName = name;
		this.mark = mark;
	}
	
	@Override
	public String toString() {
		return showName;
	}
	
	/**
	 * Prefers the string code when it has non-blank text, otherwise the int code as text, e.g.
	 * "-1" when neither was set.
	 */
	public String getValue() {
		return code != null && code.trim().length()>0?code:codei+"";
	}
	
	/**
	 * Compares string codes when both sides have non-blank ones, else int codes when neither is
	 * -1; any other combination yields false.
	 */
	public boolean equals(CodeSet codeSet) {
		if(codeSet.code != null && codeSet.code.trim().length() > 0 && code != null && code.trim().length() > 0){
			return codeSet.code.equals(code);
		}
		if(codeSet.codei != -1 && codei != -1){
			return codeSet.codei == codei;
		}
		return false;
	}
}
