/*
 * Shows the home grid of business modules built from the logged-in user's module list and role,
 * and opens a module's screen when its cell is tapped, after a role-based sign-in check.
 * getParentParas builds the list and starts the version check and push service; getShowData
 * requests the sign-in info and the unread notice count. The answers come back as handler messages
 * in OnReceiveHandlerMsg and update shared state (mbIsSignIn, the notice badge, downloadUrl),
 * which checkModuleCanStart, reSetNoticeNoreadNum and updateApk read later. The push receiver
 * registered at start is unregistered in onDestroy, which also saves and uploads the log.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;
import com.cn.jaltania.android.com.widget.GridView.GridViewBaseAdapter;
import com.cn.jaltania.android.core.BaseActivity;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.cn.jaltania.android.core.verMgr.VerUpPopupWindows;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.NoticeReadManager;
import com.jaltania.smgr.dataEntry.bean.SignManager;
import com.jaltania.smgr.dataMgr.MainModeuleMgr;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.service.BackSendRPMDataTask;
import com.jaltania.smgr.service.PushMsgBroadcastReceiver;
import com.jaltania.smgr.service.PushService;
import com.jaltania.smgr.util.PreferUtil;
import com.jaltania.smgr.util.ServerIPMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 首页模块界面
 */
public class MainGridAct extends BaseActivity implements View.OnClickListener {
	private GridView gridView;// 栅格view
	/**
	 * Replaced by getParentParas with the list built for the user; the adapter made in setViews
	 * receives whatever list this field holds at that moment, and reSetNoticeNoreadNum edits the
	 * items of this field's list.
	 */
	private ArrayList<GridBaseModuleInfo> opModeuleList = new ArrayList<GridBaseModuleInfo>();// 业务模块列表
	private GridViewBaseAdapter gridViewAdapter = null;// 栅格view展示适配器
	private TextView riget_btn;// 切换界面

	/**
	 * Set true only when the sign info reply parses to a SignManager, and false when that request
	 * fails; while false, role "1" users are blocked from most modules.
	 */
	private boolean mbIsSignIn = false;// 是否签到
	/**
	 * Stays true until the first successful sign info reply, so each fetch shows the blocking
	 * progress dialog until then.
	 */
	private boolean isFirstGetSignInfo = true;// 是否第一次取签到信息
	private PushMsgBroadcastReceiver pushMsgReceiver = new PushMsgBroadcastReceiver();// 推送消息广播

	@Override
	protected void findViews() {
		gridView = (GridView) findViewById(R.id.de_gridview);
		riget_btn = (TextView) findViewById(R.id.riget_btn);
	}

	@Override
	protected void setViews() {
		gridViewAdapter = new GridViewBaseAdapter(context, opModeuleList, Color.BLACK);
		gridViewAdapter.setItemLayoutId(R.layout.de_gridview_item);
		gridView.setAdapter(gridViewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridBaseModuleInfo opm = (GridBaseModuleInfo) parent.getItemAtPosition(position);
				openModeuleAct(opm);
			}
		});

		// A transparent selector removes the default highlight on pressed cells.
		gridView.setSelector(new ColorDrawable(0));
		riget_btn.setOnClickListener(this);
		// 设置版本号
		String v = DeviceTools.getAppVersionName(context);
		riget_btn.setText("个人账户(" + v + ")");
	}

	/**
	 * 打开业务模块界面
	 * 
	 * @param opm
	 */
	private void openModeuleAct(GridBaseModuleInfo opm) {
		int mId = opm.getmId();
		// Cells with no background image (-1) or no target activity class do nothing when tapped.
		if (opm.getBgImage() == -1 || opm.getModuleClass() == null) {
			return;
		}

		// A blank result from checkModuleCanStart means the module may open; any other text is
		// shown as the error.
		String canStartStr = checkModuleCanStart(opm);
		if (StringTools.isBlank(canStartStr)) {
			Intent intent = new Intent(this, opm.getModuleClass());

			Map<String, Object> paraMap = opm.getParaMap();
			// Each parameter goes into the extras under its own key; every value must be
			// Serializable, or the cast throws ClassCastException.
			if (paraMap != null && !paraMap.isEmpty()) {
				Bundle bundle = new Bundle();
				Set<Map.Entry<String, Object>> set = paraMap.entrySet();
				for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
					Map.Entry<String, Object> entry = it.next();
					bundle.putSerializable(entry.getKey(), (Serializable) entry.getValue());
				}
				intent.putExtras(bundle);
			}

			startActivity(intent);
		} else {// 不能进入该业务模块
			showErrorDialog(canStartStr);
		}
	}

	/**
	 * 判断是否可以进入该业务模块
	 * 
	 * @param opm
	 * @return 空串表示可以进入
	 */
	private String checkModuleCanStart(GridBaseModuleInfo opm) {
		// 判断是否签到
		String roleIdName = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
		// Role "1": every module except ids 1001 and 1002 needs mbIsSignIn; for example, module
		// 2003 with the flag false returns the error text. Ids are compared as strings through
		// getmId() + "".
		if ("1".equals(roleIdName) && !"1001".equals(opm.getmId() + "") && !"1002".equals(opm.getmId() + "")) {
			if (!mbIsSignIn) {
				ILog.e(LOG_TAG, "没有上班签到，不能操作！");
				return "没有上班签到，不能操作！";
			}
		}

		// Role "2": modules 1001, 8001, 8002 and 2003 skip the check, and all others need
		// PreferUtil's sign-in record for this user id. Other roles are not checked.
		if ("2".equals(roleIdName)) {
			boolean ifCheckTime = true;
			if ("1001".equals(opm.getmId() + "")) {
				ifCheckTime = false;
			} else if ("8001".equals(opm.getmId() + "")) {
				ifCheckTime = false;
			} else if ("8002".equals(opm.getmId() + "")) {
				ifCheckTime = false;
			} else if ("2003".equals(opm.getmId() + "")) {
				ifCheckTime = false;
			}

			if (ifCheckTime && !PreferUtil.hasSingIn(context, StartDataMgr.getInstance().getUserInfo().getUserid())) {
				ILog.e(LOG_TAG, "没有上班签到，不能操作！");
				return "没有上班签到，不能操作！";
			}
		}

		return "";
	}

	@Override
	protected void getParentParas() {
		ArrayList<GridBaseModuleInfo> moduelList = new MainModeuleMgr().getModeuleListByUserType(
				StartDataMgr.getInstance().getUserInfo().getMobileModules(), StartDataMgr.getInstance().getUserInfo()
						.getRoleIdName());
		// 初始化模块数据
		opModeuleList = moduelList;
		startCheckVer();
		startPushService();
	}

	/**
	 * 设置公告未读数量
	 * @param inum
	 */
	private void reSetNoticeNoreadNum(int inum) {
		// Example: 150 becomes "99"; 0 or a negative count gives an empty string, which clears the
		// badge.
		String snum = "";
		if (inum > 99) {
			inum = 99;
		}

		if (inum > 0) {
			snum = inum + "";
		}

		// Only the cell with id 9001 carries the unread notice count.
		for (GridBaseModuleInfo gmi : opModeuleList) {
			if("9001".equals(gmi.getmId() + "")){
				gmi.setNumber(snum);
			}
		}

		gridViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void getShowData() {
		getMbSingOutShfitInfo();
		getNoticeNoReadNum();
		// Both requests above answer through OnReceiveHandlerMsg; cached reports are sent only
		// while a network is available.
		if (DeviceTools.isNetworkAvailable(context)) {// 网络可用时后台提交本地缓存的报修信息
			new BackSendRPMDataTask(context).startSendReport(null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.de_gridview;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case StartDataMgr.MSG_NOREAD_NUM_OK: {
			String num = msg.obj.toString();
			int inum = StringTools.getInt(num);
			reSetNoticeNoreadNum(inum);
			break;
		}
		case StartDataMgr.MSG_GRID_SIGNOUT_OK: {
			closeProgressDlg();
			// Only a non-null parsed SignManager marks the user signed in and stops later progress
			// dialogs; otherwise both flags keep their values.
			SignManager signManager = (SignManager) StartDataMgr.dataStr2Object((String) msg.obj, SignManager.class);
			if (signManager != null) {
				mbIsSignIn = true;
				isFirstGetSignInfo = false;
			}
			break;
		}
		case StartDataMgr.MSG_GRID_SIGNOUT_NG: {
			closeProgressDlg();
			// Failure clears the sign-in flag, so role "1" users lose access to most modules until
			// a later success.
			mbIsSignIn = false;
			break;
		}
		case StartDataMgr.MSG_NOREAD_NUM_NG: {
			reSetNoticeNoreadNum(0);
			break;
		}
		// This message carries a download address in msg.obj, which replaces downloadUrl before
		// the update prompt is shown.
		case 300020: {
			Log.i(LOG_TAG,"有新版本发布需要更新");
			downloadUrl = msg.obj.toString();
			Log.i(LOG_TAG,downloadUrl);
			showUpdateApkDlg();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riget_btn:
			toSelfAct();
			break;

		default:
			break;
		}
	}

	/**
	 * 进入个人信息界面
	 */
	private void toSelfAct() {
		Intent intent = new Intent(this, SelfInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 启动推送服务
	 */
	private void startPushService() {
		Log.i(LOG_TAG, "Start PushService from MainAct");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(pushMsgReceiver, new IntentFilter(PushMsgBroadcastReceiver.BROADCAST_KEY_PUSH_MSG_RECEIVE));
		PushService.actionStart(getApplicationContext(), null);
	}

	/**
	 * 检查版本是否有更新
	 */
	private void startCheckVer() {
		// Once updateApk has set ifUpdateApk, no further version checks are requested.
		if(!ifUpdateApk){
			StartDataMgr.getInstance().checkVersion();
		}
	}

	/**
	 * 获取免班签退时间，及 夜班下班时间(超过该时间才能操作)
	 */
	private void getMbSingOutShfitInfo() {
		// Only the first fetch shows the non-cancelable dialog; either reply message closes it.
		if (isFirstGetSignInfo) {
			showProgressDlgNoReturn("配置信息更新中...");
		}

		SignManager param = new SignManager();
		// Date and time are sent as yyyy-MM-dd and HH:mm:ss with the user, company and item ids;
		// the OK and NG codes choose which messages come back.
		param.setSignDate(StringTools.getCurrTimeStr("yyyy-MM-dd"));
		param.setSignTime(StringTools.getCurrTimeStr("HH:mm:ss"));
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		StartDataMgr.getInstance().downMbSingOutShfitInfo(param, StartDataMgr.MSG_GRID_SIGNOUT_OK, StartDataMgr.MSG_GRID_SIGNOUT_NG);
	}

	/**
	 * 获取公告未读数量
	 */
	private void getNoticeNoReadNum() {
		NoticeReadManager param = new NoticeReadManager();
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		StartDataMgr.getInstance().getNoticNoReadNum(param);
	}
	
	private boolean ifUpdateApk = false;
	VerUpPopupWindows vppWin = null;
	/**
	 * Default address, overwritten by the one carried in the new-version message.
	 */
	String downloadUrl = "http://server.m.pp.cn/download/apk?query=%E5%AE%89%E4%BF%9D%E5%B9%B3%E5%8F%B0&ch=smweb&ch_src=sm&appId=7749252&custom=0&uc_param_str=frvecpeimintnidnut";
	/**
	 * 显示更新APK对话框
	 */
	private void showUpdateApkDlg() {
		// The confirm dialog is tagged "updateApk", the same name as the method below.
		showAffirmDialog("updateApk", "有新版本发布，是否要跟新？");
	}
	
	/**
	 * 更新APK
	 */
	public void updateApk(){
		// The flag is set before the null check, so version checks stop even if no popup is shown.
		ifUpdateApk = true;
		if (downloadUrl != null) {
			// The popup gets the handler, downloadUrl and the file name smgr_buff.apk, and is
			// shown anchored to the grid view.
			vppWin = new VerUpPopupWindows(context, getHandler(), downloadUrl, "smgr_buff.apk");
			vppWin.show(gridView);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pushMsgReceiver);
		// After the receiver is removed, the log is saved and then uploaded under the user's name
		// to the file upload address.
		ILog.save();
		ILog.upLoadLogFile2(StartDataMgr.getInstance().getUserInfo().getNames(),
	 			ServerIPMgr.getFileUploadUrl());// 上传日志文件
	}
}
