/*
 * Serializable base for BaseData beans.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

public abstract class AbstractBaseData implements Serializable,BaseData {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Copies the user and company ids from a Login, which must not be null, through the subclass
	 * setters; those setters run before the subclass constructor body.
	 */
	public AbstractBaseData(Login userInfo){
		setUserid(userInfo.getUserid());
		setCompanyid(userInfo.getCompanyid());
	};
	
	public AbstractBaseData(){};
}
