/*
 * Serializable wrapper around one list of ItemTeamMemberShiftSignUserInterface entries.
 */
package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;
import java.util.List;

public class ItemTeamMemberShiftSignUserListInterface implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private and null until setList runs. getList hands back the same list object, not a
	 * copy.
	 */
	List<ItemTeamMemberShiftSignUserInterface> list;

	public List<ItemTeamMemberShiftSignUserInterface> getList() {
		return list;
	}

	public void setList(List<ItemTeamMemberShiftSignUserInterface> list) {
		this.list = list;
	}
	
	
}
