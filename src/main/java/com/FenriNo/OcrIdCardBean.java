/*
 * Serializable holder for one Base64 string of the image to recognise, set and read through its
 * accessors.
 */
package com.FenriNo;

import java.io.Serializable;

/**
 * Image to recognise, Base64 encoded.
 */
public class OcrIdCardBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String base64;
	
	public OcrIdCardBean() {}
	
	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}

}
