/*
 * Uploads locally stored inspection results to the server one record at a time, driven by messages
 * on an internal Handler. startSendReport loads the unsent records and posts a start message. Each
 * handled message calls sendNextData, which submits the head of the list through the REST client.
 * The reply arrives in callBack, which posts OK, NG or route-end back to the Handler. OK deletes
 * the record from the database before moving on, NG only drops it from the in-memory list, and an
 * empty list ends the run and notifies the caller's Handler.
 */
package com.jaltania.smgr.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.core.communication.restHttpServiceClient.RestHttpServiceClient;
import com.cn.jaltania.android.core.json.JsonUtils;
import com.jaltania.smgr.dataEntry.CallWbsParams;
import com.jaltania.smgr.dataEntry.CallWbsResult;
import com.jaltania.smgr.dataEntry.bean.InspectionInterface;
import com.jaltania.smgr.dataEntry.daoBean.InspectionInterfaceDao;
import com.jaltania.smgr.dataEntry.daoBean.ItemRouteNodeManagerDao;
import com.jaltania.smgr.dataMgr.ComCacheObject;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.dbMgr.PGDBService;
import com.jaltania.smgr.util.ServerIPMgr;

import java.util.ArrayList;

public class BackSendIPSResultTask {
	private static String LOG_TAG = "BackSendIPSResultTask";
	/**
	 * Static, so it is shared by every instance; it is set in startSendReport and cleared only
	 * when the END or ROUTE_END message is handled, which allows one run at a time across all
	 * instances.
	 */
	private static boolean isdoing = false;

	// >>>>>handle
	public static final int MSG_SEND_MSG_START = 200001;
	public static final int MSG_SEND_MSG_OK = 200002;
	public static final int MSG_SEND_MSG_NG = 200003;
	public static final int MSG_SEND_MSG_END = 200004;
	public static final int MSG_SEND_MSG_ROUTE_END = 200005;

	// >>>>>>
	private Context context = null;
	// =======
	private ArrayList<InspectionInterfaceDao> noSendDataList = null;
	/**
	 * The record awaiting a server reply; the OK and NG branches remove exactly this object from
	 * the list, so it must stay the same object between submit and callBack.
	 */
	private InspectionInterfaceDao currSendData = null;
	private Handler parenHandler = null;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this object; callBack only posts messages here, and all list and flag
	 * changes happen in this handler.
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
				// The record is deleted from the database only on success, which is why failed
				// records come back in a later startSendReport.
				if(currSendData!=null){
					currSendData.delFromDB();//发送成功后删除记录
					noSendDataList.remove(currSendData);
				}
				sendNextData();
				break;
			}
			case MSG_SEND_MSG_NG:{// 数据发送到服务器，失败
				Log.i(LOG_TAG, "发送报告失败");
				// On failure the row stays in the database; removing it from the list stops it
				// from being retried in this run, so one bad record cannot stall the loop.
				if(currSendData!=null){
					noSendDataList.remove(currSendData);
				}
				sendNextData();
				break;
			}
			case MSG_SEND_MSG_END:{//发送消息结束，通知主线程
				Log.i(LOG_TAG, "发送消息结束，通知");
				if(parenHandler!=null){
					parenHandler.sendEmptyMessage(MSG_SEND_MSG_END);
				}

				isdoing=false;
				break;
			}
			case MSG_SEND_MSG_ROUTE_END:{//最后一个节点发送完毕，通知主线程，并清空本地缓存
				Log.i(LOG_TAG, "最后一个节点发送完毕，服务器端已释放路线，清空本地相关缓存信息");
				if(parenHandler!=null){
					parenHandler.sendEmptyMessage(MSG_SEND_MSG_ROUTE_END);
				}
				// No further sendNextData call is made here, so any records still queued are not
				// sent in this run, and the local inspection and route-node tables are cleared.
				cleatLocalIspInfo();//清空巡检缓存信息
				isdoing=false;
				break;
			}
			}
		};
	};
	
	
	public BackSendIPSResultTask(Context con){
		this.context=con;
	}
	
	/**
	 * 清空本地巡检信息
	 */
	private void cleatLocalIspInfo(){
		Log.i(LOG_TAG, "清空本地缓存的巡检相关信息");
		InspectionInterfaceDao dao=new InspectionInterfaceDao();
		dao.clearData();
		ItemRouteNodeManagerDao routeDao=new ItemRouteNodeManagerDao();
		routeDao.clearData();
	}
	/*
	 * 开始发送离线巡检信息
	 * @param parenHandler 发送消息结束，通知主线程
	 */
	public void startSendReport(Handler parenHandler){
		// A call made while a run is active is only logged; its Handler is not stored, so that
		// caller gets no END message.
		if(!isdoing){
			isdoing=true;
			this.parenHandler=parenHandler;
			getNosendPgInfo();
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
		// Always takes index 0; the loop advances only because the OK and NG branches remove that
		// same entry before the next call.
		if(noSendDataList!=null&&noSendDataList.size()>0){
			currSendData=noSendDataList.get(0);
			if(currSendData!=null){
				updateIspInfo(currSendData);
			}
			else{
				Log.i(LOG_TAG, "数据异常！");
				// A null entry is dropped and START is reposted, so the loop continues through the
				// Handler queue rather than by recursion.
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
	 * 获得本地存储的未发送的巡检信息
	 */
	private  void getNosendPgInfo(){
		// The result is used at once through size(), so the lookup must return a list and not
		// null.
		noSendDataList=PGDBService.getNoSendIspInfo();
		Log.i(LOG_TAG, "未发送数据个数："+noSendDataList.size());
		for(int i=0;i<noSendDataList.size();i++){
			if(noSendDataList.get(i)==null){
				continue;
			}
			Log.i(LOG_TAG, noSendDataList.get(i).getItemInspectionNodeId());
			Log.i(LOG_TAG, noSendDataList.get(i).getOrderCode());
		}
		// ArrayList.remove(Object) drops only the first null; any later null entry is skipped by
		// sendNextData.
		noSendDataList.remove(null);
	}
	
	/**
	 * 发送巡检信息
	 * @param param 巡检信息
	 */
	public  void updateIspInfo(InspectionInterfaceDao param) {
		Log.i(LOG_TAG, "发送消息");
		// The object returned by getSendparam is what gets serialized and sent, not the dao
		// itself.
		submitScanRelust(param.getSendparam());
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
		ILog.d(LOG_TAG, "接口调用返回：" + returnObj);
		// Every branch below posts exactly one message, so each submitted record yields one OK, NG
		// or ROUTE_END and the loop keeps moving.
		if (sendResult) {

				CallWbsResult callResult;
				try {
					callResult = StartDataMgr.getCallResult(returnObj);
					if (callResult != null) {
						// Result code "0" means success; any other code, a null parse result or an
						// exception while parsing is treated as a failure.
						if ("0".equals(callResult.getResultCode())) {
							String resultData = callResult.getResultMessage();
							// The result message is decoded as a String; the value "end" marks the
							// last node of the route.
							String result = (String) StartDataMgr.dataStr2Object(resultData, String.class);
							// 判断是不是巡检最后一个节点
							if ("end".equals(result))
							{
								Log.i(LOG_TAG, "最后一个节点提交结束");
								ILog.d(LOG_TAG, "最后一个节点提交结束");
								// 清空本地的巡检缓存
								myHandler.sendEmptyMessage(MSG_SEND_MSG_ROUTE_END);
							} else {
								myHandler.sendEmptyMessage(MSG_SEND_MSG_OK);
							}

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
	 * 提交巡检扫码结果
	 * 
	 * @param param
	 *            巡检信息
	 */
	public void submitScanRelust(InspectionInterface param) {
		Log.i(LOG_TAG, "提交巡检扫码结果");
		// The cache object carries the node id and a failure text and travels with the request to
		// the REST client.
		ComCacheObject cb = new ComCacheObject(param.getItemInspectionNodeId(),
				"数据提交失败！");
		String fid = "InspectionManagerInterface_insert";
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
		// The record is serialized to JSON into the params field, and then the whole CallWbsParams
		// is serialized again as the request body.
		callWbsparams.setParams(JsonUtils.Object2String(param));
		ILog.d(LOG_TAG, "接口调用：（后台）上传节点巡逻信息： " + functionId);
		ILog.d(LOG_TAG, "接口调用：" + JsonUtils.Object2String(param));

		RestHttpServiceClient webServiceClient = new RestHttpServiceClient(
				ServerIPMgr.getInstance().getMainServerIp(), chObj, 90000);
		// Passes this object and the method name "callBack" so the server reply is delivered to
		// callBack above.
		webServiceClient.callRestService(this, "", callBackName, ServerIPMgr.getInstance().getServerRestPath(),
				JsonUtils.Object2String(callWbsparams));
	}	

}
