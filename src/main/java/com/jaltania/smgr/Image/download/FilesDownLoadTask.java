/*
 * Downloads a list of files one at a time and hands them all back to the owning activity at the
 * end. startDownLoad stores the list and posts a start message. The handler then takes the first
 * entry and downloads it with xUtils. On success or failure the callback posts a message, and the
 * handler moves the entry from the task list to the result list and starts the next one, so only
 * one transfer is in flight and currSendData names it. When the list is empty an end message sends
 * the result list to the context, which must be a BaseActivity.
 */
package com.jaltania.smgr.Image.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.jaltania.android.core.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jaltania.smgr.util.FileUtil;
import com.jaltania.smgr.util.ServerIPMgr;

import java.io.File;
import java.util.ArrayList;

public class FilesDownLoadTask {
	
	private static String LOG_TAG = "FilesDownLoadTask";
	
	private static final int MSG_DOWN_START = 600001;
	private static final int MSG_DOWN_OK = 600030;
	private static final int MSG_DOWN_NG = 600031;
	public final static int MSG_DOWN_END = 600004;
	
	private ArrayList<DTaskInfo> taskList = null;
	private ArrayList<DTaskInfo> resultList = new ArrayList<DTaskInfo>();
	/**
	 * Entry whose download is in flight; the OK and NG cases use it to know which entry to move.
	 */
	private DTaskInfo currSendData = null;

	public FilesDownLoadTask(Context con) {
		this.context = con;
	}
	
	private Context context;
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this object;
	 * that thread needs a Looper, and all list changes happen on it.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWN_START:// 开始下载
				Log.i(LOG_TAG, "开始下载文件");
				downNextImgFile(); 
				break;

			case MSG_DOWN_OK:// 下载成功，下载下一个
				Log.i(LOG_TAG, "下载图片成功，下载下一个");
				// Failed entries are recorded too; only their dresult flag, set in the callback,
				// tells them apart from successes.
				resultList.add(currSendData);
				taskList.remove(currSendData); 
				downNextImgFile(); 
				break;

			case MSG_DOWN_NG:// 下载异常或失败。
				resultList.add(currSendData);
				taskList.remove(currSendData); 
				downNextImgFile(); 
				break;
				
			case MSG_DOWN_END: // 下载任务结束，通知调用者
				// 结束通知父窗口
				((BaseActivity) context).sendMsg(MSG_DOWN_END , resultList);
				break;
			}
		};
	};

	// 开始下载任务
	public void startDownLoad(ArrayList<DTaskInfo> sendTaskList) {
		// The caller's list is used as is and drained in place: each finished entry is removed
		// from it.
		this.taskList = sendTaskList;
		// The same result list object is reused, so a receiver of an earlier end message sees it
		// emptied here.
		resultList.clear(); 
		myHandler.sendEmptyMessage(MSG_DOWN_START);
	}

	private void downNextImgFile() {
		// With an empty list, the end message is posted at once and the activity gets an empty
		// result list.
		if (taskList.size() > 0) {
			currSendData = (DTaskInfo) taskList.get(0);
			// A null first entry starts no download and posts no message.
			if (currSendData != null) {
				dowanLoadFile(currSendData);
			}
		} else {
			Log.i(LOG_TAG, "没有图片要发送了！");
			currSendData = null;
			myHandler.sendEmptyMessage(MSG_DOWN_END);
		}
	}

	private void dowanLoadFile(final DTaskInfo taskInfo) {
		
		Log.i(LOG_TAG, ""+taskInfo.toString());
		// The server address and relative URL are joined with no separator added, so one of them
		// must carry the slash.
		String fileUrl = ServerIPMgr.getFileServierIp()+taskInfo.getFileUrl();
		HttpUtils http = new HttpUtils();
		// The cache location is worked out by FileUtil from the download subfolder and the full
		// URL.
		final String targetPath = FileUtil.getFileCachePath(context, "/com/smgr/download/" , fileUrl, true);
		
		Log.i(LOG_TAG, "下载文件："+fileUrl);
		http.download(fileUrl,
		    targetPath,
		    new RequestCallBack<File>() {
		        @Override
		        public void onSuccess(ResponseInfo<File> responseInfo) {
		            Log.i(LOG_TAG, "下载成功！");
		            // The save path is set only here, so failed entries keep the empty default.
		            taskInfo.setSaveLocPath(targetPath);
		            taskInfo.setDresult(true); 
		            myHandler.sendEmptyMessage(MSG_DOWN_OK);
		        }
		 
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	Log.i(LOG_TAG, "下载失败！");
		        	taskInfo.setDresult(false); 
		        	myHandler.sendEmptyMessage(MSG_DOWN_NG);
		        }
		        
		        @Override
		        public void onLoading(long total, long current, boolean isUploading) {
		            Log.i(LOG_TAG, "Loading: " + current + "/" + total + " : " + isUploading);
		        }
		        
		        
		});
		
		
	}
	
	
	

}
