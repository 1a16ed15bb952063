/*
 * Serializable result of a file update, holding a result code, a URL path and a file name, with a
 * multi-line text form.
 */
package com.jaltania.smgr.dataEntry;

import java.io.Serializable;

public class FileUpdateResult implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public static final String RESULT_CODE_OK = "0";
	public static final String RESULT_CODE_SNG = "1";
	public static final String RESULT_CODE_LNF = "2";
	
	/**
	 * A fresh instance reports RESULT_CODE_OK, the string "0", until another code is set; the path
	 * and name start empty.
	 */
	private String resultCode = RESULT_CODE_OK;
	private String fileUrlPath = "";
	private String fileName = "";
	
	@Override
	public String toString() {
		// Joins the three fields with CRLF breaks, so a fresh instance gives "r = 0", " url = "
		// and " name = " on three lines.
		return "r = " + resultCode + "\r\n url = " + fileUrlPath + "\r\n name = " + fileName;
	}
	
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getFileUrlPath() {
		return fileUrlPath;
	}
	public void setFileUrlPath(String fileUrlPath) {
		this.fileUrlPath = fileUrlPath;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
