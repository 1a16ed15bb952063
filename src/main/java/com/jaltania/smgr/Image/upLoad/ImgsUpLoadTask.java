/*
 * Uploads a list of local image files one at a time by multipart POST and returns the collected
 * results to the caller. startSendReport stores the list and posts a start message. The handler
 * takes the first entry and uploads it with OkGo; the callback posts OK or NG, and the handler
 * attaches a FileUpdateResult to the entry, moves it from the task list to the result list and
 * starts the next. When the list is empty the results go to the activity, the parent handler, or
 * both, depending on which fields the constructor set. updateImgFile and updateImgFileRetry send
 * the same form fields through xUtils and retry up to two more times before posting NG.
 */
package com.jaltania.smgr.Image.upLoad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.FileTool;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.core.BaseActivity;
import com.cn.jaltania.android.core.json.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jaltania.smgr.dataEntry.FileUpdateResult;

import java.io.File;
import java.util.ArrayList;

public class ImgsUpLoadTask {
	private static String LOG_TAG = "ImgsUpLoadTask";
	private Context context = null;
	/**
	 * Used only as the xUtils HttpUtils timeout; the OkGo request sets none.
	 */
	private static final int UPLOAD_TIMEOUT = 180000; // 3分钟
	
	private static final int MSG_UPDATE_START = 200001;
	private static final int MSG_UPDATE_OK = 200030;
	private static final int MSG_UPDATE_NG = 200031;
	/**
	 * Public so receivers of the end message can match its what code.
	 */
	public final static int MSG_UPDATE_END = 200004;
	
	/**
	 * The caller's list, drained in place as each upload finishes; currSendData is always its
	 * first entry while in flight.
	 */
	private ArrayList<TaskInfo> taskList = null;
	private ArrayList<TaskInfo> resultList = new ArrayList<TaskInfo>();
	private TaskInfo currSendData = null;
	
	private String upLoadUrl = "";
	/**
	 * Sent as the upload-type form field with every request.
	 */
	private String upType = "";
	
	private Handler parenHandler = null;
	/**
	 * Leaves parenHandler null, so the end message goes only to the activity.
	 */
	public ImgsUpLoadTask(Context con, String upLoadUrlArg, String upType) {
		this.context = con;
		this.upLoadUrl = upLoadUrlArg; 
		this.upType = upType;
	}
	
	/**
	 * Leaves context null, so the end message goes only to this handler.
	 */
	public ImgsUpLoadTask(Handler handler, String upLoadUrlArg, String upType) {
		this.parenHandler = handler;
		this.upLoadUrl = upLoadUrlArg; 
		this.upType = upType;
	}
	
	// 上传结果代码
	private String resultCode = "0";
	/**
	 * Bound to the Looper of the thread that constructs this object; upload callbacks post here,
	 * so list changes happen on that one thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_START:// "开始发送图片"
				Log.i(LOG_TAG, "开始发送图片");
				sendNextImgFile(); 
				break;
            
			case MSG_UPDATE_OK:// "上传图片成功，上传下一张"
				Log.i(LOG_TAG, "上传图片成功，上传下一张");
				// Only the OK path puts a parsed server result in msg.obj; the NG case builds its
				// own below.
				FileUpdateResult upResult = (FileUpdateResult) msg.obj; 
				// resultCode is copied into each recorded result: "0" on success, "1" when the
				// upload failed (the xUtils paths use "2" for a transport error).
				upResult.setResultCode(resultCode);
				// Relies on currSendData still naming the entry whose upload just ended.
				currSendData.setUpResult(upResult);
				resultList.add(currSendData);
				taskList.remove(currSendData); 
				sendNextImgFile();
				break;
			case MSG_UPDATE_NG:// 传图片异常或失败。
				// A failed upload gets an otherwise empty result that carries only the code.
				FileUpdateResult resultTmp = new FileUpdateResult();
				resultTmp.setResultCode(resultCode);
				currSendData.setUpResult(resultTmp);
				resultList.add(currSendData);
				taskList.remove(currSendData); 
				sendNextImgFile();
				break;
			case MSG_UPDATE_END:// 发送任务结束，通知调用者
				// 结束通知父窗口
				if (context != null) { 
					((BaseActivity) context).sendMsg(MSG_UPDATE_END, resultList);
				}
				// Sends a new Message whose obj is the same result list that the next
				// startSendReport clears.
				if(parenHandler != null) { 
					Message mg = new Message();
					mg.what = MSG_UPDATE_END;
					mg.obj = resultList;
					parenHandler.sendMessage(mg);
				}
				break;
			}
		};
	};

	// 开始发送任务
	public void startSendReport(ArrayList<TaskInfo> sendTaskList) {
		this.taskList = sendTaskList;
		// Cleared instead of replaced, so a list handed out earlier is emptied too.
		resultList.clear(); 
		myHandler.sendEmptyMessage(MSG_UPDATE_START);
	}

	private void sendNextImgFile() {
		// An empty task list goes straight to the end message with an empty result list.
		if (taskList.size() > 0) {
			currSendData = (TaskInfo) taskList.get(0);
			if (currSendData != null) {
				updateImgFileByOkGo(currSendData);
			}
		} else {
			Log.i(LOG_TAG, "没有图片要发送了！");
			currSendData = null;
			myHandler.sendEmptyMessage(MSG_UPDATE_END);
		}
	}
	
	/**
	 * Attempt counter shared by updateImgFile and updateImgFileRetry for the entry being sent.
	 */
	private int uplaodFilesReTryNo = 0;
	
	public void updateImgFile(final TaskInfo taskInfo) {
		// Reset here so each new file gets its own retry budget.
		uplaodFilesReTryNo = 0; // 重试初始化为0
		ILog.d(LOG_TAG, ""+taskInfo.getTaskComent() + "上传");
		ILog.d(LOG_TAG, "FilePath : "+taskInfo.getFilePath());
		ILog.d(LOG_TAG, "SaveName : "+taskInfo.getSaveName());
		
		RequestParams params = new RequestParams();
		params.addBodyParameter(ZfsConsts.PARAM_KEY_UPLOAD_TYPE, upType);
		params.addBodyParameter(ZfsConsts.PARAM_KEY_SAVE_LOCSUBDIR, taskInfo.getSaveSubDir());
		params.addBodyParameter(ZfsConsts.PARAM_KEY_SAVE_NAME, taskInfo.getSaveName());
		File nPath = new File(taskInfo.getFilePath());
		params.addBodyParameter("file", nPath); // 上传文件
		// The size is recorded before sending so the failure logs can show it.
		taskInfo.setFileSize(FileTool.GetFileSize(nPath));
		
		Log.i(LOG_TAG, ""+this.upLoadUrl);
		HttpUtils http = new HttpUtils(UPLOAD_TIMEOUT);
		http.send(HttpRequest.HttpMethod.POST, this.upLoadUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.i(LOG_TAG, "conn...");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.i(LOG_TAG, "upload: " + current + "/" + total);
				} else {
					Log.i(LOG_TAG, "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 返回JSON格式数据
				Log.i(LOG_TAG, "reply: " + responseInfo.result);
				String result = responseInfo.result;
				FileUpdateResult upResult = (FileUpdateResult) JsonUtils.String2Object(result, //
						FileUpdateResult.class);
				// Only a parsed resultCode of "0" counts as success; any other code goes to the
				// retry path.
				if ("0".equals(upResult.getResultCode())) {
					Message msg = new Message();
					msg.what = MSG_UPDATE_OK;
					msg.obj = upResult; 
					resultCode = "0";
					myHandler.sendMessage(msg);
				} else {
					//  再次执行上传
					updateImgFileRetry(taskInfo); 
					ILog.e(LOG_TAG, "文件上传失败！");
					ILog.e(LOG_TAG, ""+taskInfo.getTaskComent());
					ILog.e(LOG_TAG, "FilePath : "+taskInfo.getFilePath());
					ILog.e(LOG_TAG, "SaveName : "+taskInfo.getSaveName());
					ILog.e(LOG_TAG, "FileSize : "+taskInfo.getFileSize());
					ILog.e(LOG_TAG, "失败信息： "+upResult.getFileUrlPath());
					resultCode = "1";
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(LOG_TAG, error.getExceptionCode() + ":" + msg);
				// 再次执行上传
				updateImgFileRetry(taskInfo); 
				ILog.e(LOG_TAG, "文件上传异常！");
				ILog.e(LOG_TAG, ""+taskInfo.getTaskComent());
				ILog.e(LOG_TAG, "FilePath : "+taskInfo.getFilePath());
				ILog.e(LOG_TAG, "SaveName : "+taskInfo.getSaveName());
				ILog.e(LOG_TAG, "FileSize : "+taskInfo.getFileSize());
				resultCode = "2";
				ILog.e(LOG_TAG, "异常信息： "+msg);
			}
		});
		
	}
	
	/**
	 * Example: after updateImgFile sets the counter to 0, the first failure makes it 1 and
	 * retries, the second makes it 2 and retries, and the third makes it 3, which exceeds 2 and
	 * posts NG, so a file gets at most three attempts.
	 */
	public void updateImgFileRetry(final TaskInfo taskInfo) {
		uplaodFilesReTryNo++;
		if (uplaodFilesReTryNo > 2) {
			myHandler.sendEmptyMessage(MSG_UPDATE_NG); // 重试次数用完，则放弃。
		} else {
			Log.i(LOG_TAG, "失败,再次上传："+uplaodFilesReTryNo);
			Log.i(LOG_TAG, "图片消息（原始图片上传2）");

			ILog.d(LOG_TAG, ""+taskInfo.getTaskComent() + "Retry上传");
			ILog.d(LOG_TAG, "FilePath : "+taskInfo.getFilePath());
			ILog.d(LOG_TAG, "SaveName : "+taskInfo.getSaveName());

			// Same form fields as the first attempt; the file size is not measured again.
			RequestParams params = new RequestParams();
			params.addBodyParameter(ZfsConsts.PARAM_KEY_UPLOAD_TYPE, upType);
			params.addBodyParameter(ZfsConsts.PARAM_KEY_SAVE_LOCSUBDIR, taskInfo.getSaveSubDir());
			params.addBodyParameter(ZfsConsts.PARAM_KEY_SAVE_NAME, taskInfo.getSaveName());
			File nPath = new File(taskInfo.getFilePath());
			params.addBodyParameter("file", nPath); // 上传文件
			
			Log.i(LOG_TAG, ""+this.upLoadUrl);
			HttpUtils http = new HttpUtils(UPLOAD_TIMEOUT);
			http.send(HttpRequest.HttpMethod.POST, this.upLoadUrl, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					Log.i(LOG_TAG, "conn...");
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (isUploading) {
						Log.i(LOG_TAG, "upload: " + current + "/" + total);
					} else {
						Log.i(LOG_TAG, "reply: " + current + "/" + total);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 返回JSON格式数据
					Log.i(LOG_TAG, "reply: " + responseInfo.result);
					
					String result = responseInfo.result;
					FileUpdateResult upResult = (FileUpdateResult) JsonUtils.String2Object(result, //
							FileUpdateResult.class);
					// Success ends the retries; the counter stays where it is until updateImgFile
					// resets it.
					if ("0".equals(upResult.getResultCode())) {
						Message msg = new Message();
						msg.what = MSG_UPDATE_OK;
						msg.obj = upResult; 
						resultCode = "0";
						myHandler.sendMessage(msg);
					} else {
						//  再次执行上传
						updateImgFileRetry(taskInfo); 
						ILog.e(LOG_TAG, "文件上传失败！");
						ILog.e(LOG_TAG, ""+taskInfo.getTaskComent());
						ILog.e(LOG_TAG, "FilePath : "+taskInfo.getFilePath());
						ILog.e(LOG_TAG, "SaveName : "+taskInfo.getSaveName());
						ILog.e(LOG_TAG, "FileSize : "+taskInfo.getFileSize());
						ILog.e(LOG_TAG, "失败信息： "+upResult.getFileUrlPath());
						resultCode = "1";
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i(LOG_TAG, error.getExceptionCode() + ":" + msg);
					// 再次执行上传
					updateImgFileRetry(taskInfo); 
					ILog.e(LOG_TAG, "文件上传异常！");
					ILog.e(LOG_TAG, ""+taskInfo.getTaskComent());
					ILog.e(LOG_TAG, "FilePath : "+taskInfo.getFilePath());
					ILog.e(LOG_TAG, "SaveName : "+taskInfo.getSaveName());
					ILog.e(LOG_TAG, "FileSize : "+taskInfo.getFileSize());
					ILog.e(LOG_TAG, "异常信息： "+msg);
					// Set after the nested retry call, so this code holds until a later callback
					// overwrites it.
					resultCode = "2";
				}
			});
		}
	}
	
	
	public void updateImgFileByOkGo(final TaskInfo taskInfo) {
		
		Log.d(LOG_TAG, ""+taskInfo.getTaskComent() + "上传");
		Log.d(LOG_TAG, "FilePath : "+taskInfo.getFilePath());
		Log.d(LOG_TAG, "SaveName : "+taskInfo.getSaveName());
		
		// Set on the shared OkGo instance, so it also affects other requests that take their retry
		// count from it.
		OkGo.getInstance().setRetryCount(1); 
		
		PostRequest pr = OkGo.<String>post(this.upLoadUrl);
		// Tagged with this object, which lets OkGo cancel this task's requests by tag.
		pr.tag(this); 
		pr.cacheMode(CacheMode.DEFAULT);
		// The empty boolean array fills the optional replace-flag varargs, leaving OkGo's default.
		pr.params(ZfsConsts.PARAM_KEY_UPLOAD_TYPE, upType, new boolean[0]);
        pr.params(ZfsConsts.PARAM_KEY_SAVE_LOCSUBDIR, taskInfo.getSaveSubDir(), new boolean[0]);
        pr.params(ZfsConsts.PARAM_KEY_SAVE_NAME, taskInfo.getSaveName(), new boolean[0]);
        File file =  new File(taskInfo.getFilePath()); 
        // The file part is named "file1" here, unlike "file" in the xUtils methods.
        pr.params("file1", file);
        // Measured before sending so the size is stored on the entry even if the upload fails.
        taskInfo.setFileSize(FileTool.GetFileSize(file));
        pr.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            	String result = response.body();
				FileUpdateResult upResult = (FileUpdateResult) JsonUtils.String2Object(result, //
						FileUpdateResult.class);
				// On this path a non-"0" code goes straight to NG with no retry.
				if ("0".equals(upResult.getResultCode())) {
					Message msg = new Message();
					msg.what = MSG_UPDATE_OK;
					msg.obj = upResult; 
					resultCode = "0";
					myHandler.sendMessage(msg);
				} else {
					Log.e(LOG_TAG, response.message());
					resultCode = "1";
					myHandler.sendEmptyMessage(MSG_UPDATE_NG);
				}
            }

            @Override
            public void onError(Response<String> response) {
                // The exception can be null, so it is logged only when present.
                Throwable ex = response.getException();
                if (null != ex) {
                	Log.e(LOG_TAG, "失败" , ex); 
                }
                // Both failure branches use "1", which the NG case copies into the entry's empty
                // result.
                resultCode = "1";
                myHandler.sendEmptyMessage(MSG_UPDATE_NG);
            }
        });
 
	}
	
	
	
}
