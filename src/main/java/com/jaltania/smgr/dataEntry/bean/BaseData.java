/*
 * Setter contract; AbstractBaseData's Login constructor calls setUserid and setCompanyid.
 */
package com.jaltania.smgr.dataEntry.bean;

public interface BaseData {
	public void setUserid(String userid);
	public void setDateTime(String dateTime);
	public void setCompanyid(String companyid);
}
