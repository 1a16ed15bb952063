/*
 * Holds one file to download: a task id and a relative URL set at construction, plus the local
 * save path and a success flag that the downloader fills in once the transfer ends.
 */
package com.jaltania.smgr.Image.download;

import java.io.Serializable;

// 要下载的图片信息
public class DTaskInfo implements Serializable
{
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	
	private int taskId = -1; /*任务ID*/
	private String fileUrl = ""; /*文件URL*/
	private String saveLocPath = ""; /*保存的本地路径*/
	private boolean dresult = false;  /*下载是否成功*/
	
	@Override
	public String toString() {
		// Returns only the URL, which is what the downloader logs for each entry.
		return fileUrl; 
	}
	
	/**
	 * Being private, this constructor leaves the public one as the only way to build an entry, so
	 * each has an id and a URL.
	 */
	@SuppressWarnings("unused")
	private DTaskInfo() {
	}
	
	public DTaskInfo(int id, String fileUrl) {
		this.taskId = id;
		this.fileUrl = fileUrl;
	}
	
	public int getTaskId() {
		return taskId;
	}
	
	public boolean isDresult() {
		return dresult;
	}

	public void setDresult(boolean dresult) {
		this.dresult = dresult;
	}
	
	public String getFileUrl() {
		return fileUrl;
	}

	public String getSaveLocPath() { return saveLocPath; }
	public void setSaveLocPath(String locPath) { saveLocPath = locPath; }

}
