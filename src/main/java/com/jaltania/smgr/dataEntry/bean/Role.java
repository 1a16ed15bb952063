/*
 * Serializable role node with id, parent id fid, name, sort key, a boxed check value and a remark,
 * plus five separate user lists.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

public class Role implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String names;
	private String fid;
	private String sort;
	/**
	 * Boxed, so it is null until setCheck runs; unboxing that null into an int throws
	 * NullPointerException.
	 */
	private Integer check;
	private String remark;
	
	/**
	 * Five independent lists with no shared logic. Each is null until its setter runs, and each
	 * getter returns the list itself.
	 */
	private List<Comusers> user1s;
	private List<Comusers> user2s;
	private List<Comusers> user3s;
	private List<Comusers> user4s;
	private List<Comusers> user5s;
	
	public List<Comusers> getUser1s() {
		return user1s;
	}

	public void setUser1s(List<Comusers> user1s) {
		this.user1s = user1s;
	}

	public List<Comusers> getUser2s() {
		return user2s;
	}

	public void setUser2s(List<Comusers> user2s) {
		this.user2s = user2s;
	}

	public List<Comusers> getUser3s() {
		return user3s;
	}

	public void setUser3s(List<Comusers> user3s) {
		this.user3s = user3s;
	}

	public List<Comusers> getUser4s() {
		return user4s;
	}

	public void setUser4s(List<Comusers> user4s) {
		this.user4s = user4s;
	}

	public List<Comusers> getUser5s() {
		return user5s;
	}

	public void setUser5s(List<Comusers> user5s) {
		this.user5s = user5s;
	}

	/**
	 * Needed because declaring the three-argument constructor removes the implicit no-argument
	 * one.
	 */
	public Role(){}
	
	/**
	 * Argument order is id, fid, names, which differs from the field order id, names, fid. Since
	 * all three are String, swapped arguments still compile. Every other field stays null.
	 */
	public Role(String id,String fid,String names){
		this.id = id;
		this.fid = fid;
		this.names = names;
	}


	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public Integer getCheck() {
		return check;
	}

	public void setCheck(Integer check) {
		this.check = check;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
