/*
 * Holds the four text values read from the front of an ID card, each stored exactly as set with no
 * format or length check. Being Serializable with a fixed version, it can be passed between
 * components whole.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * Text read from the front of an ID card.
 */
public class IdCardBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String name;	// 姓名
	private String num;	// 身份证号码
	private String address;	// 地址
	/**
	 * A date kept as free text; no date parsing happens here.
	 */
	private String birth;	// 出生日期
	
	public IdCardBean() {}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

}
