/*
 * Uploads locally stored repair reports to the server one at a time, using a Handler-driven loop.
 * sendNextData submits the head of the list, and callBack posts OK or NG. OK deletes the record
 * from the database, NG only drops it from this run, and an empty list posts END to the caller's
 * Handler. A record with local image paths first has its images uploaded through ImgsUpLoadTask,
 * which reports back to this Handler with message 200004. doImgUpLoad后处理 then stores the joined
 * file URLs and total size on the record and submits it, or treats the record as failed if any
 * image failed.
 */
package com.jaltania.smgr.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.communication.restHttpServiceClient.RestHttpServiceClient;
import com.cn.jaltania.android.core.json.JsonUtils;
import com.jaltania.smgr.Image.upLoad.ImgsUpLoadTask;
import com.jaltania.smgr.Image.upLoad.TaskInfo;
import com.jaltania.smgr.Image.upLoad.ZfsConsts;
import com.jaltania.smgr.dataEntry.CallWbsParams;
import com.jaltania.smgr.dataEntry.CallWbsResult;
import com.jaltania.smgr.dataEntry.daoBean.RepairManagerDao;
import com.jaltania.smgr.dataMgr.ComCacheObject;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.dbMgr.PGDBService;
import com.jaltania.smgr.util.ServerIPMgr;

import java.util.ArrayList;

public class BackSendRPMDataTask {
	private static String LOG_TAG = "BackSendRPMDataTask";
	/**
	 * Static and shared by all instances; set in startSendReport and cleared only when END is
	 * handled.
	 */
	private static boolean isdoing = false;

	// >>>>>handle
	public static final int MSG_SEND_MSG_START = 300001;
	public static final int MSG_SEND_MSG_OK = 300002;
	public static final int MSG_SEND_MSG_NG = 300003;
	public static final int MSG_SEND_MSG_END = 300004;

	// >>>>>>
	private Context context = null;
	// =======
	private ArrayList<RepairManagerDao> noSendDataList = null;
	/**
	 * The record in flight; both the image-upload result and the server reply act on it, so it
	 * stays the same object from sendNextData until OK or NG is handled.
	 */
	private RepairManagerDao currSendData = null;
	private Handler parenHandler = null;
	/**
	 * Bound to the Looper of the thread that constructs this object; it is also handed to
	 * ImgsUpLoadTask, so upload results arrive here too.
	 */
	private Handler myHandler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_MSG_START:{// 开始发送消息
				Log.i(LOG_TAG, "开始发送消息");
				sendNextData();
				break;
			}
			case MSG_SEND_MSG_OK:{// 数据发送到服务器，成功
				Log.i(LOG_TAG, "发送数据成功");
				if(currSendData!=null){
					// Deleted only after the server accepts it, so an NG leaves the row in the
					// database for the next run.
					currSendData.delFromDB();//发送成功后删除记录
					noSendDataList.remove(currSendData);
				}
				sendNextData();
				break;
			}
			case MSG_SEND_MSG_NG:{// 数据发送到服务器，失败
				Log.i(LOG_TAG, "发送报告失败");
				if(currSendData!=null){
					noSendDataList.remove(currSendData);
				}
				sendNextData();
				break;
			}
			case MSG_SEND_MSG_END:{//发送消息结束，通知
				Log.i(LOG_TAG, "发送消息结束，通知");
				if(currSendData!=null){
					currSendData.delFromDB();
				}

				if(parenHandler!=null){
					parenHandler.sendEmptyMessage(MSG_SEND_MSG_END);
				}

				isdoing=false;
				break;
			}
			// Message code posted by ImgsUpLoadTask when the uploads for the current record
			// finish; msg.obj holds the TaskInfo list built in uploadImgs.
			case 200004:{// 图片上传结束
				ArrayList<TaskInfo> resultList=(ArrayList<TaskInfo>) msg.obj;
				//发送数据更新到后台
				doImgUpLoad后处理(resultList);
				break;
			}
			}
		};
	};
	
	
	public BackSendRPMDataTask(Context con){
		this.context=con;
	}
	
	/**
	 * 图片上传后处理
	 * @param resultList
	 */
	private void doImgUpLoad后处理(ArrayList<TaskInfo> resultList){
		//>>>>>>结果信息保存
		double allSize=0;
		String url="";
		boolean hasErr=false;
		// Example: two images of sizes 1.5 and 2.0 with paths a and b give url "a;b" and flow
		// "3.5"; a result code of "1" stops the loop at that image.
		for(int i=0;i<resultList.size();i++){
			TaskInfo taskInfo=resultList.get(i);
			allSize+=taskInfo.getFileSize();
			Log.i(LOG_TAG, "上传结果"+taskInfo.getUpResult());
			if("1".equals(taskInfo.getUpResult().getResultCode())){
				hasErr=true;
				break;
			}else{
				// A blank url means this is the first path, so no separator is added before it.
				if(!StringTools.isBlank(url)){
					url+=";"+taskInfo.getUpResult().getFileUrlPath();
				}else{
					url=taskInfo.getUpResult().getFileUrlPath();
				}
			}
		}
		if(!hasErr){
			// Reached only when no upload failed; the record then carries the joined URLs and the
			// summed size into the JSON sent to the server.
			currSendData.setFilePath(url);
			currSendData.setFlow(allSize+"");
			//发送数据到后台
			updateIspInfo(currSendData);
		}else{
			ILog.e(LOG_TAG, "有图片上传失败，取消继续提交数据，继续发送下一个");
			// The record is dropped from this run without being submitted and stays in the
			// database.
			myHandler.sendEmptyMessage(MSG_SEND_MSG_NG);
		}
		
	}
	
	/*
	 * 开始发送离线报修信息
	 * @param parenHandler 发送消息结束，通知主线程
	 */
	public void startSendReport(Handler parenHandler){
		if(!isdoing){
			isdoing=true;
			this.parenHandler=parenHandler;
			getNosendDataInfo();
			myHandler.sendEmptyMessage(MSG_SEND_MSG_START);
		}
		else{
			Log.i(LOG_TAG, "处理中。。。。");
		}
	}
	/**
	 * 发送下一个数据
	 * @return 总是返回true
	 */
	private boolean sendNextData(){
		if(noSendDataList!=null&&noSendDataList.size()>0){
			currSendData=noSendDataList.get(0);
			if(currSendData!=null){
				// Records with images are submitted later from doImgUpLoad后处理 once the upload
				// finishes; records without images go straight to the server.
				if(currSendData.getLocalFilePaths()!=null&&currSendData.getLocalFilePaths().size()>0){
					//开始发送图片
					uploadImgs(currSendData.getLocalFilePaths());
				}else{
					//发送数据到后台
					updateIspInfo(currSendData);
				}
			}
			else{
				Log.i(LOG_TAG, "数据异常！");
				noSendDataList.remove(0);
				myHandler.sendEmptyMessage(MSG_SEND_MSG_START);
			}
		}else{
			Log.i(LOG_TAG, "没有数据要发送了！");
			currSendData=null;//重置
			myHandler.sendEmptyMessage(MSG_SEND_MSG_END);
		}
		return true;
	}
	
	/**
	 * 获得本地存储的未发送的报修信息
	 */
	private  void getNosendDataInfo(){
		noSendDataList=PGDBService.getNoSendRPMInfo();
		Log.i(LOG_TAG, "未发送数据个数："+noSendDataList.size());
		// Removes only the first null; sendNextData drops any later null entries.
		noSendDataList.remove(null);
	}
	/**开始发送图片
	 * 
	 * @param imgList
	 */
	private void uploadImgs(ArrayList<String> imgList){
		ArrayList<TaskInfo> uploadTaskList=new ArrayList<TaskInfo>();
		for(String img:imgList){
			// Each local path becomes one upload task under "smgr/rpm".
			uploadTaskList.add(new TaskInfo(1, img,"smgr/rpm","","报修图片"));
		}
		// Uploads go to the image server root URL with ZfsServlet appended, and the result comes
		// back to myHandler.
		ImgsUpLoadTask imgsUpLoadTask=new ImgsUpLoadTask(myHandler, ServerIPMgr.getImgServerRootUrl(context)+ "ZfsServlet", ZfsConsts.UPLOAD_TYPE_IMG2ZIP_FILE);
		imgsUpLoadTask.startSendReport(uploadTaskList);
	}
	/**
	 * 更新设备报修信息
	 * @param param 设备报修信息
	 */
	public  void updateIspInfo(RepairManagerDao param) {
		Log.i(LOG_TAG, "发送消息");
		submitRPMData(param);
	}
	/**
	 * 通用接口回调
	 * 
	 * @param returnObj
	 *            服务器返回的数据
	 * @param cacheObj
	 *            回调对象
	 * @param sendResult
	 *            请求是否成功
	 * @param errMsg
	 *            错误消息
	 */
	public void callBack(ArrayList<String> returnObj, Object cacheObj,
			Boolean sendResult, String errMsg) {
		Log.i(LOG_TAG, "callBack");
		if (sendResult) {
				CallWbsResult callResult;
				try {
					callResult = StartDataMgr.getCallResult(returnObj);
					if (callResult != null) {
						// "0" means success and posts OK; any other code, a null parse result or
						// an exception posts NG.
						if ("0".equals(callResult.getResultCode())) {
							callResult.getResultMessage();
						
								myHandler.sendEmptyMessage(MSG_SEND_MSG_OK);
							

						} else {
							myHandler.sendEmptyMessage(MSG_SEND_MSG_NG);
						}
					} else {
						myHandler.sendEmptyMessage(MSG_SEND_MSG_NG);
					}
				} catch (Exception e) {
					myHandler.sendEmptyMessage(MSG_SEND_MSG_NG);
				}
		} else {
			myHandler.sendEmptyMessage(MSG_SEND_MSG_NG);
		}
	}

	/**
	 * 提交报修数据
	 * 
	 * @param param
	 *            报修信息
	 */
	public void submitRPMData(RepairManagerDao param) {
		Log.i(LOG_TAG, "提交巡检扫码结果");
		// The cache object carries the record's local id and a failure text.
		ComCacheObject cb = new ComCacheObject(param.getLocalId(),"数据提交失败！");
		String fid = "RepairManagerInterface_insert";
		callRestServiceMethod(fid, param, "callBack", cb);

	}
	/**
	 * 调用服务器restfull接口的通用方法
	 * 
	 * @param functionId
	 *            功能id
	 * @param param
	 *            参数
	 * @param callBackName
	 *            回调函数
	 * @param chObj
	 *            回调对象
	 */
	private void callRestServiceMethod(String functionId, Object param,
			String callBackName, Object chObj) {
		CallWbsParams callWbsparams = new CallWbsParams();
		callWbsparams.setFunctionid(functionId);
		// The record is serialized into params, and the whole CallWbsParams is serialized again as
		// the request body.
		callWbsparams.setParams(JsonUtils.Object2String(param));
		ILog.d(LOG_TAG, "接口调用：（后台）上传报修信息： " + functionId);
		ILog.d(LOG_TAG, "接口调用：" + JsonUtils.Object2String(param));
		RestHttpServiceClient webServiceClient = new RestHttpServiceClient(
				ServerIPMgr.getInstance().getMainServerIp(), chObj, 90000);
		// Names callBack as the method that receives the server reply.
		webServiceClient.callRestService(this, "", callBackName, ServerIPMgr.getInstance().getServerRestPath(),
				JsonUtils.Object2String(callWbsparams));
	}
	

}
