package com.jaltania.smgr.dataEntry;

import java.io.Serializable;

/**
 * Reply wrapper of every REST call. resultCode "0" means the call was handled; resultMessage
 * then holds the data (a JSON string for lists and objects), otherwise the error text.
 */
public class CallWbsResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String resultCode;	// 结果代码
	private String resultMessage;	// 结果消息
	
	public CallWbsResult() {}
	
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

}
