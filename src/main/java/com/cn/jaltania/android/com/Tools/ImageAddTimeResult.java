/*
 * Plain holder for a success flag, a source path and a result path.
 */
package com.cn.jaltania.android.com.Tools;

public class ImageAddTimeResult {
	public boolean reslut = true;   //是否处理成功
	public String orgFilepath = ""; //传入的源文件
	public String suFilePath = "";  //处理完成的带时间的文件
}
