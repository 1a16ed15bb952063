/*
 * Pairs display text with an enabled flag; FCSpinner grays out disabled items.
 */
package com.cn.jaltania.android.com.widget;

public class FCSpinnerData
{
	public FCSpinnerData(String str,boolean enable)
	{
		showText =str;
		isEnable =enable;
	}
	public String toString()
	{
		return showText;
	}
	String showText ="";
	boolean isEnable =true;
}
