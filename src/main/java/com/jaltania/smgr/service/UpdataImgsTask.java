/*
 * Uploads a list of image files to the image server one at a time and reports the server URLs of
 * the successful uploads to the hosting activity. startSendReport resets the batch and posts a
 * start message. From then on myHandler drives a loop: sendNextImgFile takes the first remaining
 * path, updateImgFile and updateImgFileRetry POST it, and the HTTP callbacks post an OK or NG
 * message whose handling removes that path and calls sendNextImgFile again. When the list is
 * empty, an end message carrying the collected URLs and a failure flag goes to the Context, which
 * must be a BaseActivity.
 */
package com.jaltania.smgr.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseActivity;
import com.cn.jaltania.android.core.json.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltania.smgr.dataEntry.FileUpdateResult;
import com.jaltania.smgr.util.ServerIPMgr;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片消息自动发送
 */
public class UpdataImgsTask {
	private static String LOG_TAG = "UpdataImgTask";
	// 处理图片进度
	private static final int MSG_UPDATE_IMG_START = 200001; // 开始发送
	private static final int MSG_UPDATE_IMG_END = 200004; // 全部更新完成了

	private static final int MSG_UPDATE_IMG_OK = 200030; // 图片上传成功
	private static final int MSG_UPDATE_IMG_NG = 200031; // 图片上传失败

	// 表示处于发送状态
	private static boolean isdoing = false;
	// 要发送的图片路径集合
	private ArrayList<String> sendImgList = null;

	/**
	 * Server URLs of successful uploads, in upload order; cleared at the start of each batch.
	 */
	private ArrayList<String> sendImgUrl = new ArrayList<String>();

	private String userId = "";

	// 当前要发送的路径。
	private String currSendData = null;

	private Context m_Context;
	private String upadatUrl = "";
	/**
	 * Set once any file is dropped after failing; reported as arg1 = 1 in the end message.
	 */
	private boolean hasNg = false;

	public UpdataImgsTask(Context con) {
		m_Context = con;
	}

	/**
	 * 开始发送
	 */
	// 开始发送
	public void startSendReport(ArrayList<String> sendImgList, String userId) {
		sendImgUrl.clear();
		hasNg = false;
		// The endpoint is the image server root plus the servlet name, rebuilt for every batch.
		this.upadatUrl = ServerIPMgr.getImgServerRootUrl(m_Context)
				+ "RMfileUploadServletForTeam";
		// The caller's list is kept, not copied, and is emptied in place as each path is handled.
		this.sendImgList = sendImgList;
		this.userId = userId;
		// Posting instead of calling directly starts the loop on the Looper thread that myHandler
		// was created on.
		myHandler.sendEmptyMessage(MSG_UPDATE_IMG_START);
	}

	// 发送数据-------------------------
	// 发送数据到服务器
	private void sendNextImgFile() {
		// 要发送下一条
		if (sendImgList.size() > 0) {
			// Always index 0: each handled path is removed before the next call, so the next call
			// sees the following entry.
			currSendData = sendImgList.get(0);
			if (!StringTools.isBlank(currSendData)) {
				updateImgFile(currSendData);
			} else {
				// A blank path counts as a failure without any network request.
				myHandler.sendEmptyMessage(MSG_UPDATE_IMG_NG);
			}
		} else {
			Log.i(LOG_TAG, "没有消息要发送了！");
			currSendData = null;
			myHandler.sendEmptyMessage(MSG_UPDATE_IMG_END);
		}
	}

	// xutils http发送数据------------------------------------------
	/**
	 * 上传原始图片文件。
	 */
	public void updateImgFile(final String filePaths) {
		// Resets the shared counter so each file gets one first attempt plus up to two retries.
		uplaodFilesReTryNo = 0;
		Log.i(LOG_TAG, "图片消息（原始图上传）");
		RequestParams params = new RequestParams();
		params.setHeader("USER_ID", userId);
		params.setHeader("MSG_ID", "");
		// 文件路径是 完整的new File()

		File nPath = new File(filePaths);
		params.addBodyParameter("file", nPath);
		Log.i(LOG_TAG, "" + upadatUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, upadatUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						Log.i(LOG_TAG, "conn...");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							Log.i(LOG_TAG, "upload: " + current + "/" + total);
						} else {
							Log.i(LOG_TAG, "reply: " + current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(LOG_TAG, "reply: " + responseInfo.result);
						String result = responseInfo.result;
						FileUpdateResult upResult = (FileUpdateResult) JsonUtils
								.String2Object(result, FileUpdateResult.class);
						// Only result code "0" is success; any other code goes down the same retry
						// path as a transport failure.
						if ("0".equals(upResult.getResultCode())) {
							// The server returns a path that is joined to the image server root to
							// form the full URL.
							String fileUrl = ServerIPMgr
									.getImgServerRootUrl(m_Context)
									+ upResult.getFileUrlPath();
							// The result goes back through myHandler, so the list updates and the
							// next upload start on the handler's thread.
							Message msg = new Message();
							msg.what = MSG_UPDATE_IMG_OK;
							msg.obj = fileUrl;
							myHandler.sendMessage(msg);
						} else {
							updateImgFileRetry(filePaths);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(LOG_TAG, error.getExceptionCode() + ":" + msg);
						updateImgFileRetry(filePaths);
					}
				});
	}

	private int uplaodFilesReTryNo = 0;

	public void updateImgFileRetry(final String filePaths) {
		// Trace: first failure makes the count 1 and resends, the second makes it 2 and resends,
		// and the third makes it 3, which is greater than 2, so NG is posted.
		uplaodFilesReTryNo++;
		if (uplaodFilesReTryNo > 2) {
			// 单个多次失败，不再上传，通知失败
			myHandler.sendEmptyMessage(MSG_UPDATE_IMG_NG);
		} else {
			Log.i(LOG_TAG, "失败,再次上传：" + uplaodFilesReTryNo);
			Log.i(LOG_TAG, "图片消息（原始图片上传）2");
			RequestParams params = new RequestParams();
			params.setHeader("USER_ID", userId);
			params.setHeader("MSG_ID", "");
			// 文件路径是 完整的new File()

			File nPath = new File(filePaths);
			params.addBodyParameter("file", nPath);
			Log.i(LOG_TAG, "" + upadatUrl);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, upadatUrl, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							Log.i(LOG_TAG, "conn...");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							if (isUploading) {
								Log.i(LOG_TAG, "upload: " + current + "/"
										+ total);
							} else {
								Log.i(LOG_TAG, "reply: " + current + "/"
										+ total);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i(LOG_TAG, "reply: " + responseInfo.result);
							String result = responseInfo.result;
							FileUpdateResult upResult = (FileUpdateResult) JsonUtils
									.String2Object(result,
											FileUpdateResult.class);
							if ("0".equals(upResult.getResultCode())) {
								String fileUrl = ServerIPMgr
										.getImgServerRootUrl(m_Context)
										+ upResult.getFileUrlPath();
								Message msg = new Message();
								msg.what = MSG_UPDATE_IMG_OK;
								msg.obj = fileUrl;
								myHandler.sendMessage(msg);
							} else {
								// A non-"0" reply recurses with the same counter, so these replies
								// use up retries just as network errors do.
								updateImgFileRetry(filePaths);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i(LOG_TAG, error.getExceptionCode() + ":" + msg);
							updateImgFileRetry(filePaths);
						}
					});
		}
	}

	// XUTILS 发送结束/----------------------------------------------

	// 接收消息的线程------------------------------------------
	/**
	 * 处理上传进度；全部完成后把上传成功的图片地址列表发给界面，
	 * arg1 为 1 表示有图片上传失败。
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开始发送
			case MSG_UPDATE_IMG_START: {
				Log.i(LOG_TAG, "开始发送消息");
				// 发送下一条
				sendNextImgFile();
			}
				break;
			// 结束
			case MSG_UPDATE_IMG_END: {
				// A new Message is built because the Looper recycles msg once handleMessage
				// returns.
				Message msgg = new Message();
				msgg.what = MSG_UPDATE_IMG_END;
				msgg.arg1 = 0;
				if (hasNg) {
					msgg.arg1 = 1;
				}
				// The list is passed by reference, so the next startSendReport clears the same
				// object the activity received.
				msgg.obj = sendImgUrl;
				((BaseActivity) m_Context).sendMsg(msgg);
			}
				break;

			case MSG_UPDATE_IMG_OK: {
				Log.i(LOG_TAG, "上传图片成功，发送消息");
				// remove(Object) drops the first equal entry, which is the index-0 path just sent,
				// so duplicate paths are consumed one per pass.
				sendImgList.remove(currSendData); // 移除
				sendImgUrl.add(msg.obj.toString());
				sendNextImgFile(); // 发送下一个
			}
				break;

			case MSG_UPDATE_IMG_NG: {
				// A failed path is also removed, so one bad file does not stop the rest of the
				// batch.
				sendImgList.remove(currSendData); // 移除
				// 跟新失败，继续发送下一条
				hasNg = true;
				sendNextImgFile(); // 发送下一个
			}
				break;

			default:
				break;
			}
		}
	};

}
