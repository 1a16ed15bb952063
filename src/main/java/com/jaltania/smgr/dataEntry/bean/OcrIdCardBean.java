package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * Request of the server's ID card recognition (StartDataMgr.getCardInfo).
 */
public class OcrIdCardBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public OcrIdCardBean() {}
	
}
