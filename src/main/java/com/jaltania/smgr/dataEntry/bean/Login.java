/*
 * Serializable record of a signed-in user: ids, names, role, passwords, company, region, a list of
 * permitted modules and a list of user ids. itemId and roleId are stored as compound strings
 * separated by ";", and the getters split them on every call instead of storing the parts. There
 * is no plain roleId getter, so callers read its first part through getRoleId2.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

public class Login implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String itemId;
	private String region;
	private String names;
	private String roleId;
	private String pwds;
	private String userid;
	private String jizhu;
	private String companyid;
	private String pwdsOld;
	private String roleIdName;
	
	private String cVer;
	
	private List<String> mobileModules; // 有权限的 操作集合
	private List<String> userIds;
	
	
	// itemId holds "id;name"
	public String getItemId(){
		// Returns the text before the first ";": "12;Site A" gives "12", and "12" alone gives
		// "12". itemId must be set, because split on a null field throws NullPointerException.
		String[] buff = itemId.split(";"); 
		return buff.length > 0 ? buff[0] : itemId;
	}
	
	/**
	 * Returns the second ";"-separated part, so "12;Site A" gives "Site A". Without a ";" it falls
	 * back to the whole itemId, so "12" is returned as the name too.
	 */
	public String getItemName(){
		String[] buff = itemId.split(";"); 
		return buff.length > 1 ? buff[1] : itemId;
	}
	
	/**
	 * Applies the same split as getItemId to roleId, so "3;Admin" gives "3"; roleId must not be
	 * null.
	 */
	public String getRoleId2(){
		String[] buff = roleId.split(";"); 
		return buff.length > 0 ? buff[0] : roleId;
	}
	
	
	
	public String getcVer() {
		return cVer;
	}

	public void setcVer(String cVer) {
		this.cVer = cVer;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getPwds() {
		return pwds;
	}

	public void setPwds(String pwds) {
		this.pwds = pwds;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getJizhu() {
		return jizhu;
	}

	public void setJizhu(String jizhu) {
		this.jizhu = jizhu;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getPwdsOld() {
		return pwdsOld;
	}

	public void setPwdsOld(String pwdsOld) {
		this.pwdsOld = pwdsOld;
	}

	public List<String> getMobileModules() {
		return mobileModules;
	}

	public void setMobileModules(List<String> mobileModules) {
		this.mobileModules = mobileModules;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

	public String getRoleIdName() {
		return roleIdName;
	}

	public void setRoleIdName(String roleIdName) {
		this.roleIdName = roleIdName;
	}
	
}
