package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * Short form of an item: id and name only.
 */
public class ItemManagerAbbreviation implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;	// key
	private String itemName;	// 项目名称
	
	public ItemManagerAbbreviation() {}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}
