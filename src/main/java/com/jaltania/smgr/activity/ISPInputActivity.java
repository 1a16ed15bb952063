/*
 * Runs a patrol-inspection screen. getParentParas requests the user's route nodes. The handler's
 * 300003 case caches a downloaded route list, and the 300004 case falls back to the local cache.
 * Tapping toScan opens the QR scanner. onActivityResult passes the decoded text to
 * submiteScanData. There checkScanResult matches it against the cached nodes and checks inspection
 * state and order. doSubmitData then stores the record locally and starts the background send when
 * the network is up. Later handler messages either close the screen or download the route again.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.google.zxing.client.android.CaptureActivity;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.InspectionInterface;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteNodeManager;
import com.jaltania.smgr.dataEntry.daoBean.ItemRouteNodeManagerDao;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.dbMgr.PGDBService;
import com.jaltania.smgr.service.BackSendIPSResultTask;
import com.jaltania.smgr.util.ServerCfgMgr;

import java.util.ArrayList;
import java.util.List;

public class ISPInputActivity extends ComBaseAct implements View.OnClickListener{

	private ImageView toScan;
	
	/**
	 * Refilled from the local database in checkScanResult and in the 300004 fallback, so it is
	 * only as fresh as the last of those reads.
	 */
	private ArrayList<ItemRouteNodeManagerDao> routeNodeListInfo = null;
	
	/**
	 * Stays empty until a download or cache load succeeds, and submiteScanData sends whatever
	 * value it holds at scan time.
	 */
	private String itemRouteId = "";
	
	/**
	 * Shared by submiteScanData and doSubmitData. doSubmitData reads it directly or through the
	 * order-error dialog, so a scan must have built it first.
	 */
	private InspectionInterface submitparam = null;
	
	@Override
	protected void findViews() {
		super.findViews();
		toScan = (ImageView)findViewById(R.id.toScan);
	}

	@Override
	protected void setViews() {
		tv_head.setText("下载巡检信息");
		toScan.setOnClickListener(this);
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setViewsShow() {
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.isp_input;
	}
	
	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case 200004:
			closeProgressDlg();
			Log.i(LOG_TAG, "后台发送服务消息，巡检数据提交OK");
			showMyToast("巡逻信息提交成功！", ServerCfgMgr.getInstance().getToastShowTime());
			// Re-downloads the route without a progress dialog, so the cached nodes reflect the
			// submission that just finished.
			downRoutePoint(false);
			break;
		case 200005:
			closeProgressDlg();
			Log.i(LOG_TAG, "后台发送服务消息，本次巡检结束");
			showToast("巡逻信息提交成功！本次巡逻结束。",1);
			ScanEnd();
			break;
		case 300001:
			closeProgressDlg();
			showToast("巡逻信息提交成功！",1);
			// The server's reply text decides the next step: exactly "end" closes the screen, and
			// any other value refreshes the route.
			StartDataMgr.RCObjec _obj = (StartDataMgr.RCObjec) msg.obj;
			_obj.getObj().toString();
			String resultStr = (String) StartDataMgr.dataStr2Object(_obj
					.getReturnIfno(), String.class);
			if("end".equals(resultStr)){
				Log.i(LOG_TAG, "巡逻结束,释放是是否可以选在路线标志");
				ScanEnd();
			}else{
				downRoutePoint(false);
			}
			break;
		case 300002:
			closeProgressDlg();
			showErrorDialog(msg.obj.toString());
			break;
		case 300003://下载点信息
			closeProgressDlg();
			List<ItemRouteManager> orgPlist = (List<ItemRouteManager>) StartDataMgr.mapList2ObjectList2((String)msg.obj, ItemRouteManager.class);
			if(orgPlist==null || orgPlist.size()==0){
				showErrorDialog("ScanEnd","没有线路信息,请先选择巡逻路线,再开始巡逻！");
			}else{
				//取第一条线路下的节点，缓存起来
				showToast("请点击画面开启扫码！");
				// Only the first route in the list is used; any other routes are ignored.
				List<ItemRouteNodeManager> dataList = orgPlist.get(0).getItemRouteNodeList();
				if(dataList==null || dataList.size()==0){
					showErrorDialog("ScanEnd","没有线路信息,请先选择巡逻路线,再开始巡逻！");
				}else{
					Log.i(LOG_TAG, "巡逻信息下载成功，保存到本地缓存");
					
					// Overwrites the whole local node table before the route id is taken from the
					// first node.
					saveRouteNodeInfo2Local(dataList,StartDataMgr.getInstance().getUserInfo().getItemId());
					itemRouteId = dataList.get(0).getItemRouteId();
				}
			}
			break;
		case 300004://下载点信息失败，读取本地缓存
			closeProgressDlg();
			// Used when the download fails. Whatever nodes were last saved become the route, and
			// an empty table closes the screen through the "ScanEnd" dialog.
			routeNodeListInfo = PGDBService.geLocalRouteNodeInfo();
			if(routeNodeListInfo==null || routeNodeListInfo.size()<1){
				showErrorDialog("ScanEnd","没有线路信息,请先选择巡逻路线,再开始巡逻！");
			}else{
				Log.i(LOG_TAG, "巡逻信息下载失败，本地缓存加载成功");
				itemRouteId = routeNodeListInfo.get(0).getItemRouteId();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears every cached node first, then saves each new node tagged with the user's item id. The
	 * local table ends up holding only this download.
	 */
	private void saveRouteNodeInfo2Local(List<ItemRouteNodeManager> nodeList,String itemId){
		//覆盖原有数据
		ItemRouteNodeManagerDao clearDao = new ItemRouteNodeManagerDao();
		clearDao.clearData();
		for(ItemRouteNodeManager _node : nodeList){
			_node.setItemId(itemId);
			_node.getDao().saveToDB();
		}
	}
	
	public void ScanEnd() {
		this.finish();
	}
	/**
	 * 下载巡逻路线及节点信息
	 * @param isShowPs 是否显示进度框
	 */
	private void downRoutePoint(boolean isShowPs){
		
		if(isShowPs){
			showProgressDlgNoReturn("巡逻信息下载中...");
		}
		ItemRouteManager routeN = new ItemRouteManager();
		routeN.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		routeN.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		routeN.setUseridSelect(StartDataMgr.getInstance().getUserInfo().getUserid());
		routeN.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		//巡逻路线及点信息
		routeN.setRouteSelect("1");	
		routeN.setRouteSet("1");
		// The outcome is handled by the handler's 300003 case (parse and cache) or its 300004 case
		// (cache fallback).
		StartDataMgr.getInstance().downRoutePoint(routeN);
	}
	
	/**
	 * 校验二维码扫描结果
	 * 提交巡逻结果
	 * @param resultStr
	 */
	private void submiteScanData(String resultStr){
		Log.i(LOG_TAG, "扫码返回结果："+resultStr);
		submitparam = new InspectionInterface();
		submitparam.setUserId(StartDataMgr.getInstance().getUserInfo().getUserid());
		submitparam.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		submitparam.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		//刷码时选中的路线id。
		submitparam.setItemRouteId(itemRouteId);
		//刷码时的设备时间。
		submitparam.setDateTime(StringTools.getCurrDeTimeStr());
		//项目巡检日期,yyyy-MM-dd
		submitparam.setInspectionDate(StringTools.getCurrTimeStr("yyyy-MM-dd"));
		//刷码时用户信息
		submitparam.setInfoCode(StartDataMgr.getInstance().getUserInfo().getUserid()+""+System.currentTimeMillis());
		//扫描成功的二维码的值
		submitparam.setItemInspectionNodeId(resultStr);
		//检查刷码结果
		ScanCheckResult result = checkScanResult(resultStr);
		//校验成功，保存数据到本地
		if(result.getCheckResult()==ScanCheckResult.CHECK_RESULT_OK ){
			// Only the OK case submits at once. An order error still records the order code but
			// hands submission to the dialog named "doSubmitData".
			submitparam.setOrderCode(result.getNode().getOrderCode());
			doSubmitData();
		}else if(result.getCheckResult()==ScanCheckResult.CHECK_RESULT_ORDER_ERR){
			String msg = result.getErrMsg();
			submitparam.setOrderCode(result.getNode().getOrderCode());
			showAlertDialog("doSubmitData", msg);
		}else{
			String msg = result.getErrMsg();
			showErrorDialog(msg);
		}
	}
	/**
	 * 保存数据到本地缓存并通知后台提交数据
	 * 
	 */
	public void doSubmitData(){
		Log.i(LOG_TAG,"保存扫码巡楼结果信息到本地缓存，通知后台服务提交数据！");
		// The record is stored before the network check, so an offline scan is still kept locally
		// and the node is marked inspected.
		submitparam.getDao().saveToDB();
		//更新本地节点巡检状态
		PGDBService.setLocalInspectionState(submitparam.getItemInspectionNodeId());
		//网络可用时后台提交数据
		if(DeviceTools.isNetworkAvailable(context)){
			Log.i(LOG_TAG,"网络可用，通知通知后台服务提交数据！");
			showProgressDlg("巡逻结果提交中...");
			
			// Passing this activity's handler lets the task's result messages reach
			// OnReceiveHandlerMsg.
			new BackSendIPSResultTask(context).startSendReport(getHandler());
		}else{
			Log.i(LOG_TAG,"网络不可用，不提交数据！");
			// Offline, the user sees the same success toast as a completed send, even though
			// nothing has been sent yet.
			showMyToast("巡逻信息提交成功！", ServerCfgMgr.getInstance().getToastShowTime());
		}
	}
	
	/**
	 * 扫码结果校验
	 * @param resultNodeId 扫描出来的 节点id
	 * @return ScanCheckResult
	 */
	private ScanCheckResult checkScanResult(String resultNodeId){
		ScanCheckResult result = null;
		//1 判断扫码result是否属于该项目的巡逻路线中
		ItemRouteNodeManagerDao node = null;
		//加载本地巡逻路线
		routeNodeListInfo = PGDBService.geLocalRouteNodeInfo();
		// A null list skips the loop, leaves node null, and gives CHECK_RESULT_NOINROUTE.
		for (int i = 0;routeNodeListInfo!=null && i < routeNodeListInfo.size(); i++) {
			ItemRouteNodeManagerDao n = routeNodeListInfo.get(i);
			if(resultNodeId.equals(n.getItemInspectionNodeId())){
				node = n;
				break;
			}
		}
		if(node != null){
			//判断巡逻状态
			if(!"1".equals(node.getInspectionState())){
				//判断巡逻顺序是否正确
				int curOrder = StringTools.getInt(node.getOrderCode());
				boolean hasErr = false;
				Log.i(LOG_TAG, "判断巡逻顺序是否正确");
				Log.i(LOG_TAG, "当前节点: "+node.getItemInspectionNodeName()+" 巡检顺序："+node.getOrderCode());
				for (int i = 0; i < routeNodeListInfo.size(); i++) {
					ItemRouteNodeManagerDao n = routeNodeListInfo.get(i);
					int norder = StringTools.getInt(n.getOrderCode());
					Log.i(LOG_TAG, n.getItemInspectionNodeName()+"巡检状态："+n.getInspectionState()+" 巡检顺序："+n.getOrderCode());
					
					// Only a node whose state is exactly "0" blocks. For example, scanning order 3
					// while an order-1 node is "0" gives ORDER_ERR naming that node. The first
					// blocker in list order is reported, which is not necessarily the lowest
					// order.
					if(norder<curOrder && "0".equals(n.getInspectionState())){//如果有前面的节点还没有巡检
						Log.i(LOG_TAG, "有前面的节点还没有巡检");
						result = new ScanCheckResult(ScanCheckResult.CHECK_RESULT_ORDER_ERR,node,n);
						hasErr = true;
						break;
					}
				}
				if(!hasErr){
					result = new ScanCheckResult(ScanCheckResult.CHECK_RESULT_OK,node);
				}
			}else{
				// An already inspected node returns here without the order check.
				result = new ScanCheckResult(ScanCheckResult.CHECK_RESULT_SCANED,node);
			}
		}else{
			result = new ScanCheckResult(ScanCheckResult.CHECK_RESULT_NOINROUTE,null);
		}
		
		return result;
	}
	/**
	 * 扫码结果校验
	 *
	 */
	class ScanCheckResult{		
		/*
		 * 巡逻结果校验,
		 * 结果有：0`校验OK;
		 * 	1`巡逻顺序错误;
		 * 	2`巡逻路线中未找到此节点;
		 * 	3`已巡逻;
		 * */
		/**
		 * 校验OK 0
		 */
		protected static final int CHECK_RESULT_OK = 0;	
		/**
		 * 巡逻顺序错误 1
		 */
		protected static final int CHECK_RESULT_ORDER_ERR = 1;	
		/**
		 * 巡线路线中未找到此节点 2
		 */
		protected static final int CHECK_RESULT_NOINROUTE = 2;	
		/**
		 * 该节点已巡逻 3
		 */
		protected static final int CHECK_RESULT_SCANED = 3;	
		/**
		 * 校验结果Code
		 */
		protected int checkResult = CHECK_RESULT_OK;
		/**
		 * 当前扫码的节点
		 */
		protected ItemRouteNodeManagerDao node = null;
		/**
		 * Set only by the three-argument constructor, and read by getErrMsg to name the node that
		 * still needs inspecting.
		 */
		private ItemRouteNodeManagerDao orderEr_node = null;
		
		/**
		 * Leaves the defaults in place: CHECK_RESULT_OK with a null node.
		 */
		private ScanCheckResult(){
			
		}
		/**
		 * 构造方法
		 * @param resultCode int  结果Code
		 * @param nodeDao
		 */
		public ScanCheckResult(int resultCode,ItemRouteNodeManagerDao nodeDao){
			checkResult = resultCode;
			node = nodeDao;
		}
		/**
		 * 构造方法
		 * @param resultCode int  结果Code
		 * @param nodeDao
		 * @param orderErrNode  巡逻顺序错误时，需要补巡的节点
		 */
		public ScanCheckResult(int resultCode,ItemRouteNodeManagerDao nodeDao,ItemRouteNodeManagerDao orderErrNode){
			checkResult = resultCode;
			node = nodeDao;
			orderEr_node = orderErrNode;
		}
		
		public ItemRouteNodeManagerDao getNode() {
			return node;
		}
		public int getCheckResult() {
			return checkResult;
		}
		
		
		/**
		 * 用户提示的消息
		 * @return
		 */
		public String getErrMsg(){
			// Stays empty for CHECK_RESULT_OK, since no message applies.
			String msg="";
			switch (checkResult) {
			case CHECK_RESULT_ORDER_ERR:
				// Falls back to a generic message when the order error was built without a
				// blocking node.
				if(orderEr_node!=null)
				msg = "第"+orderEr_node.getOrderCode()+"个节点["+orderEr_node.getItemInspectionNodeName()+"]还没有巡检！";
				else
					msg = "还有靠前的节点没有巡检！";
				break;
			case CHECK_RESULT_NOINROUTE:
				msg = "此节点不在你的巡检路线里！";
				break;
			case CHECK_RESULT_SCANED:
				msg = "此节点已经巡检过了！";
				break;
				
			default:
				break;
			}
			return msg;
		}
	}
	
	/**
	 * Starts the route download with a progress dialog as soon as the screen gets its parameters.
	 */
	@Override
	protected void getParentParas() {
		getIntent().getExtras();
		//下载节点信息
		downRoutePoint(true);
	}	
	
	//*******************************************************
	/*扫码相关start============================================*/
	//*******************************************************
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.toScan:
			toOpenScanQR();
			break;
		}
	}
	/**
	 * 跳转到扫码界面
	 */
	private void toOpenScanQR(){
		// 跳转到扫描界面
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanner's result comes back through onActivityResult under request code 40006.
        startActivityForResult(intent, REQUEST_CODE_SCAN_QRCODE);
	}
	/**
	 *  扫码识别定义
	 */
	public static final int REQUEST_CODE_SCAN_QRCODE = 40006;
	/**
	 * 扫码回调方法<br/>
	 * 提交巡逻信息
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any non-OK result shows the scan-failure dialog, whatever the request code, and this
    	// includes the user cancelling.
    	if(resultCode == RESULT_OK){
    		Log.i(LOG_TAG, "requestCode:"+requestCode);
    		// OK results with other request codes fall through and are ignored.
    		switch (requestCode) {
    		case REQUEST_CODE_SCAN_QRCODE:
    			Log.i(LOG_TAG,"扫码返回");
    			//处理扫描结果
                if (null != data) {
                    // The decoded QR text is treated as the inspection node id and compared with
                    // each cached node's getItemInspectionNodeId.
                    String content = data.getStringExtra("DECODED_CONTENT_KEY");
                    submiteScanData(content);
                }
    			break;
    			
        	}
    	}else{
    		showErrorDialog("扫码失败，无法识别！");
    	}
	}

	
	
	//*******************************************************
	/*扫码相关end==============================================*/
	//*******************************************************
	
}
