package com.jaltania.smgr.dataEntry;

import java.io.Serializable;

/**
 * Published app version. versionName is compared as a float and versionCode as an int;
 * urlPath is where the new apk is downloaded from.
 */
public class Version implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String versionName;	// 版本名
	private String versionCode;	// 版本号
	private String urlPath;	// 下载地址
	
	public Version() {}
	
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

}
