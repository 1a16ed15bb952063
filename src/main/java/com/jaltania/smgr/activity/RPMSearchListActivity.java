/*
 * Lists repair records fetched through the StartDataMgr singleton and lets the user filter them,
 * open the input screen or delete a record. Users with role "1" or "2" filter by type, approval
 * state and handling state. Other roles first download a project list, then filter by project,
 * date range and handling state. Each request's result comes back as a Message in
 * OnReceiveHandlerMsg, which closes the progress dialog and refreshes the adapter or starts the
 * next download. Chosen conditions stay in fields, so the reload after a delete reuses the last
 * filter.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.RPMSearchListAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManager;
import com.jaltania.smgr.dataEntry.bean.ItemManagerAbbreviation;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.RPMSearchConInputForMgrPW;
import com.jaltania.smgr.popupwindow.RPMSearchConInputPW;

import java.util.ArrayList;
import java.util.List;

public class RPMSearchListActivity extends ComBaseAct implements View.OnClickListener {
	/**
	 * Static, so the selection is reachable from other classes through the accessors below and
	 * outlives this instance; getShowData resets it to null before each load.
	 */
	private static RepairManager currSelRpm = null;
	protected List<RepairManager> rpmInfolist = new ArrayList<RepairManager>();

	private ListView com_listv;
	/** 数据适配适配器单子明细 */
	private RPMSearchListAdapter searchListAdapter = null;

	private Button btn_toinput, con_input;

	private LinearLayout bottom_btn;

	private RPMSearchConInputPW rpmSearchConInputPW;
	// 超级管理员使用的查询条件筛选窗口------------------------------------
	private RPMSearchConInputForMgrPW rpmSearchConInputForMgrPW;
	/**
	 * Last conditions chosen in a filter window, null until one reports a choice; they go into the
	 * query as-is, and con_clstat is written by both windows.
	 */
	private String con_type = null;
	private String con_spstat = null;
	private String con_clstat = null;
	// 超级管理员使用的查询条件--------------------------------------
	private String con_itemid = null;
	private String con_startD = null;
	private String con_endD = null;
	// 超级管理员使用的查询条件=========================================
	private List<ItemManagerAbbreviation> itemList = new ArrayList<ItemManagerAbbreviation>();

	public static RepairManager getCurrSelRpm() {
		return currSelRpm;
	}

	public static void setCurrSelRpm(RepairManager currSelRpm) {
		RPMSearchListActivity.currSelRpm = currSelRpm;
	}

	@Override
	protected void findViews() {
		super.findViews();
		com_listv = (ListView) this.findViewById(R.id.com_listv);
		btn_toinput = (Button) this.findViewById(R.id.btn_toinput);
		con_input = (Button) this.findViewById(R.id.con_input);
		bottom_btn = (LinearLayout) this.findViewById(R.id.bottom_btn);
		// Both filter windows are created here, so findViews has to run before setViews registers
		// their listeners.
		rpmSearchConInputPW = new RPMSearchConInputPW(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rpmSearchConInputForMgrPW = new RPMSearchConInputForMgrPW(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void setViews() {

		tv_head.setText("报修查询");
		btn_toinput.setOnClickListener(this);
		con_input.setOnClickListener(this);
		// The adapter gets the role string, so the list's rows can depend on the user's role.
		searchListAdapter = new RPMSearchListAdapter(this, rpmInfolist, StartDataMgr.getInstance().getUserInfo().getRoleIdName());
		com_listv.setAdapter(searchListAdapter);
		com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// Picking conditions in the plain window stores them and reloads at once.
		rpmSearchConInputPW.setPopupWindowsListener(new RPMSearchConInputPW.PopupWindowsCloseListener() {

			@Override
			public void setSearchCon(String type, String spstat, String clstat) {
				con_type = type;
				con_spstat = spstat;
				con_clstat = clstat;
				downLoadAprList();
			}

		});

		// The manager window reports the project id as its first argument, which becomes
		// con_itemid.
		rpmSearchConInputForMgrPW.setPopupWindowsListener(new RPMSearchConInputForMgrPW.PopupMgrWindowsCloseListener() {

			@Override
			public void setSearchConForMgr(String type, String startD, String endD, String clstat) {
				con_itemid = type;
				con_startD = startD;
				con_endD = endD;
				con_clstat = clstat;
				downLoadAprListForMgr();
			}

		});

		String urole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
		// Roles "3" and "4" get no bottom bar.
		if ("4".equals(urole) || "3".equals(urole)) {
			bottom_btn.setVisibility(View.GONE);
		}
	}

	private void downLoadAprList() {

		showProgressDlgNoReturn("信息下载更新中...");
		Log.i(LOG_TAG, "下载报修列表");
		Log.i(LOG_TAG, "类型：" + con_type);
		Log.i(LOG_TAG, "审批状态：" + con_spstat);
		Log.i(LOG_TAG, "处理状态;" + con_clstat);
		// The query is limited to the user's company. Role "1" sends only its own id in userIds,
		// any other role sends the id list from the user info, and setUserid always gets the
		// current user.
		RepairManager param = new RepairManager();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setAuditingState(con_spstat);
		param.setDealwithState(con_clstat);
		param.setRepairType(con_type);
		List<String> userIds = new ArrayList<String>();
		if ("1".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())) {
			userIds.add(StartDataMgr.getInstance().getUserInfo().getUserid());
		} else {
			userIds = StartDataMgr.getInstance().getUserInfo().getUserIds();
		}
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setUserIds(userIds);
		StartDataMgr.getInstance().loadRPMList(param);
	}

	private void downLoadAprListForMgr() {

		showProgressDlgNoReturn("信息下载更新中...");
		Log.i(LOG_TAG, "下载报修列表");
		Log.i(LOG_TAG, "项目：" + con_itemid);
		Log.i(LOG_TAG, "开始时间：" + con_startD);
		Log.i(LOG_TAG, "结束时间：" + con_endD);
		Log.i(LOG_TAG, "处理状态;" + con_clstat);
		RepairManager param = new RepairManager();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setStartDataTime(con_startD);
		param.setEndDataTime(con_endD);
		// Approval state and repair type are forced to null, so only project, dates and handling
		// state narrow this query.
		param.setAuditingState(null);
		param.setDealwithState(con_clstat);

		param.setRepairType(null);
		param.setItemId(con_itemid);
		List<String> userIds = StartDataMgr.getInstance().getUserInfo().getUserIds();

		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setUserIds(userIds);
		StartDataMgr.getInstance().loadRPMList(param);
	}

	@Override
	protected void getShowData() {
		// 清除当前状态
		currSelRpm = null;
		initDownInfo();
	}

	private void downItemInfo() {
		showProgressDlgNoReturn("信息下载中...");
		// Requests the project list for the company and the user's id list.
		ItemManager param = new ItemManager();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
		StartDataMgr.getInstance().downItemAddInfoList(param);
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
		return R.layout.rpm_search_list_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		// Stores the parsed project list for the manager filter window and then loads the records,
		// so these roles see records only after projects arrive.
		case 300017:
			closeProgressDlg();
			itemList = (List<ItemManagerAbbreviation>) StartDataMgr.mapList2ObjectList((String) msg.obj, ItemManagerAbbreviation.class);
			downLoadAprListForMgr();
			break;
		// Loads the records anyway, leaving itemList as it was.
		case 300018:
			closeProgressDlg();
			downLoadAprListForMgr();
			break;

		case 300003:
			closeProgressDlg();
			// 需要在主线程刷新界面
			List<RepairManager> dataList = (List<RepairManager>) StartDataMgr.mapList2ObjectList((String) msg.obj, RepairManager.class);
			reFreshList(dataList);
			break;

		case 300004:
			closeProgressDlg();
			// A fresh empty list replaces the old one so stale rows disappear from the view.
			rpmInfolist = new ArrayList<RepairManager>();
			searchListAdapter.changeDataList(rpmInfolist);
			searchListAdapter.notifyDataSetChanged();
			Toast.makeText(context, "没有待确认信息！", Toast.LENGTH_SHORT).show();
			break;

		case 300002:
			closeProgressDlg();
			// The payload text is shown as the error message.
			showErrorDialog(msg.obj.toString());
			break;

		case 300001:
			closeProgressDlg();
			this.showToast("删除成功!");
			// The reload after a delete follows the same role split as initDownInfo, using the
			// stored conditions of that path.
			String delRole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
			if ("1".equals(delRole) || "2".equals(delRole)) {
				downLoadAprList();
			} else {
				downLoadAprListForMgr();
			}
			break;
		// The payload is the id of the record to delete; nothing is sent until the user confirms.
		case 40001:
			Log.i(LOG_TAG, "删除数据：" + msg.obj.toString());
			deleteRpm(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Carries the id from deleteRpm to deleteRpmOK; empty until a delete is requested.
	 */
	private String currDelRpmId = "";

	private void deleteRpm(String rpmId) {
		currDelRpmId = rpmId;
		// The first argument is the name of the public deleteRpmOK method, so the two must stay in
		// step if it is renamed.
		this.showAffirmDialog("deleteRpmOK", "确认要删除此信息吗？");
	}

	public void deleteRpmOK() {
		showProgressDlgNoReturn("提交中...");
		RepairManager param = new RepairManager();
		// Only id and company go into the delete request.
		param.setId(currDelRpmId);
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		StartDataMgr.getInstance().deleteRPMInfo(param);
	}

	/**
	 * A null list and an empty list both show the same "no data" toast; if the adapter is not yet
	 * built, nothing happens, not even the toast.
	 */
	private void reFreshList(List<RepairManager> datalist) {
		rpmInfolist = datalist;
		if (searchListAdapter != null) {
			if (rpmInfolist != null) {
				searchListAdapter.changeDataList(rpmInfolist);
				searchListAdapter.notifyDataSetChanged();
				if (rpmInfolist.size() == 0) {
					Toast.makeText(context, "没有相关信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "没有相关信息！", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	protected void getParentParas() {
	}

	/**
	 * Roles "1" and "2" load records directly; every other role fetches projects first.
	 */
	private void initDownInfo() {
		String urole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
		if ("1".equals(urole) || "2".equals(urole)) {
			downLoadAprList();
		} else {
			downItemInfo();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.con_input:
			openFilterW();
			break;
		case R.id.btn_toinput:
			toInput();
			break;
		default:
			break;
		}

	}

	private void openFilterW() {
		String usrRole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
		// Managers' window is handed the current itemList, which stays empty until a project list
		// has been received.
		if ("3".equals(usrRole) || "4".equals(usrRole)) {
			rpmSearchConInputForMgrPW.setItemList(itemList);
			rpmSearchConInputForMgrPW.showAtLocation(com_listv, Gravity.CENTER, 0, 0);
		} else {
			rpmSearchConInputPW.showAtLocation(com_listv, Gravity.CENTER, 0, 0);
		}
	}

	private void toInput() {
		Intent intent1 = new Intent(this, RPMInputActivity.class);
		startActivity(intent1);
	}
}
