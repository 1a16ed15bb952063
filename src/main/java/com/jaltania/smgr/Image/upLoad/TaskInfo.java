/*
 * Describes one file to upload: its local path, the server subdirectory and save name sent as form
 * fields, and an optional note used in logs. The uploader fills in the file size before sending
 * and stores the parsed server reply in upResult once the attempt ends.
 */
package com.jaltania.smgr.Image.upLoad;

import com.jaltania.smgr.dataEntry.FileUpdateResult;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

	private int taskId = -1; /* 任务ID */
	private String filePath = ""; /* 文件本地路径 */
	private String saveSubDir = ""; /* 文件服务器目录名称 */
	private String saveName = ""; /* 文件保存名称 */
	/**
	 * Stays 0.0 until an upload method measures the file.
	 */
	private double fileSize = 0.0; /* 文件大小 */
	private String taskComent = "";  /*任务说明（备注）*/
	/**
	 * Null until the uploader's handler attaches a result; after that it is set for both successes
	 * and failures.
	 */
	private FileUpdateResult upResult = null; /*临时存放上传结果*/

	/**
	 * Being private, it leaves the public constructors as the only way in, so each entry gets an
	 * id, a path and a subdirectory.
	 */
	@SuppressWarnings("unused")
	private TaskInfo() {}
	
	/**
	 * saveName keeps its empty default here and is sent as an empty form field.
	 */
	public TaskInfo(int id, String fielPath, String ssubDir) {
		this.taskId = id;
		this.filePath = fielPath;
		this.saveSubDir = ssubDir;
	}

	public TaskInfo(int id, String fielPath, String ssubDir, String sName) {
		this.taskId = id;
		this.filePath = fielPath;
		this.saveSubDir = ssubDir;
		this.saveName = sName;
	}
	
	public TaskInfo(int id, String fielPath, String ssubDir, String sName, String coment) {
		this.taskId = id;
		this.filePath = fielPath;
		this.saveSubDir = ssubDir;
		this.saveName = sName;
		this.taskComent = coment;
	}
	
	public String getTaskComent() {
		return taskComent;
	}

	public void setTaskComent(String taskComent) {
		this.taskComent = taskComent;
	}

	@Override
	public String toString() {
			// Lines are separated by CRLF, and the size and upload result are left out.
			String info = taskComent +
					"\r\n" +
					"taskId = "+taskId+"\r\n" +
					"filePath = "+filePath+"\r\n" +
					"saveSubDir = "+saveSubDir+"\r\n" +
					"saveName = "+saveName;
			return info;
	}
	
	public double getFileSize() {
		return fileSize;
	}

	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSaveSubDir() {
		return saveSubDir;
	}

	public void setSaveSubDir(String saveSubDir) {
		this.saveSubDir = saveSubDir;
	}

	public String getSaveName() {
		return saveName;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public FileUpdateResult getUpResult() {
		return upResult;
	}

	public void setUpResult(FileUpdateResult upResult) {
		this.upResult = upResult;
	}
	
	
}
