/*
 * Interface with no behaviour of its own: an implementor keeps the flag that setIsChecked writes
 * and isChecked reads.
 */
package com.jaltania.plist.lib;

/**
 * 表格左侧一列（行头）的数据：显示名与勾选状态。
 */
public interface ColumData {

	/** 这一行此时能否勾选 */
	boolean canCheck();

	/** 行头显示的名称 */
	String getShowName();

	void setIsChecked(boolean ischecked);

	boolean isChecked();
}
