/*
 * Holds a list of SignManager entries; getList returns null until setList runs.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.util.List;

public class SignInterface {
	
	private List<SignManager> list;

	public List<SignManager> getList() {
		return list;
	}

	public void setList(List<SignManager> list) {
		this.list = list;
	}

}
