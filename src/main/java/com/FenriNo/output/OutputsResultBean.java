package com.FenriNo.output;

import java.io.Serializable;

/**
 * ID card recognition result. success is "true" or "false"; the other fields are the texts
 * cut from the service reply.
 */
public class OutputsResultBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String success;	// 识别结果
	private String name;	// 姓名
	private String num;	// 身份证号码
	private String birth;	// 出生日期
	private String address;	// 地址
	
	public OutputsResultBean() {}
	
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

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

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
