/*
 * Drives an Android screen that looks up patrol inspection records for one project, date and
 * shift. getParentParas builds the last seven dates. Depending on role, it either fixes the
 * project or requests a project list. Picking a project requests its shifts, and a non-empty shift
 * list then requests the project's routes. The search button requests inspection records, and
 * OnReceiveHandlerMsg dispatches each reply by code. Records are grouped by route and inspection
 * order, then merged with each route's node list into RouteIspInfo rows kept in signMgrShifList
 * and drawn into ipsinf_Con.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.InspectionManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteNodeManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemTeamMemberShiftManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.IspCheckRoutePointInfoPW;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡检查询界面
 */

public class ISPCheckActivity extends ComBaseAct implements View.OnClickListener {
	/**
	 * Seven dates, newest first: today with code "1", then each earlier day with codes "2" to "7".
	 * Filled once in getParentParas.
	 */
	private ArrayList<CodeSet> sel_dataspDataList = new ArrayList<CodeSet>(); // 当前巡检日期
	/**
	 * Backs the shift spinner, so spinner positions index this list directly. It holds only shifts
	 * with both time fields set, sorted by numeric shift.
	 */
	private ArrayList<ItemTeamMemberShiftManager> sel_shiftspDataList = new ArrayList<ItemTeamMemberShiftManager>(); // 当前巡检shift
	/**
	 * Replaced by each 300013 reply. It may be null or empty afterwards, which the handler checks.
	 */
	private ArrayList<InspectionManager> ispInfoList = new ArrayList<InspectionManager>(); // 巡检信息
	/**
	 * Replaced by each 300015 reply. searchIspInfo refuses to search while it is null or empty.
	 */
	private ArrayList<ItemRouteManager> routeInfoList = new ArrayList<ItemRouteManager>(); // 路线信息
	/**
	 * Route id to that route's node list, rebuilt by setRouteNodeInfo. Inspection groups whose
	 * route id has no entry here are not shown.
	 */
	private HashMap<String, List<ItemRouteNodeManager>> routPointMap = new HashMap<String, List<ItemRouteNodeManager>>(); // 路线Map
	/**
	 * Route id to route name, used to label nodes that have no inspection record.
	 */
	private HashMap<String, String> routNameMap = new HashMap<String, String>();
	/**
	 * Today's date as yyyy-MM-dd, the same value as the first date spinner entry.
	 */
	private String searchDate = "";
	private String searchShift = "";
	private Button btn_search, btn_toscan;
	/**
	 * Holds one inflated row per route/order group and is emptied before every redraw.
	 */
	private LinearLayout ipsinf_Con;
	// UI filed
	private FSpinner pjspinner; // 项目选择
	/**
	 * Project id/name pairs backing pjspinner. For role "2" it holds only the user's own project;
	 * otherwise it is rebuilt from the downloaded list.
	 */
	private ArrayList<CodeSet> pjspData = new ArrayList<CodeSet>();
	private String currSetShifId = "";
	/**
	 * Id of the project whose shifts were last requested. The project listener compares against it
	 * to avoid reloading the same project.
	 */
	private String currItemId = "";
	private EditText timestart, timeend, step, peponu;
	private FSpinner sel_datespinner, sel_shiftspinner;
	private TextView shift_name;

	/**
	 * Created once in findViews and reused for every row tap.
	 */
	private IspCheckRoutePointInfoPW ispCheckRoutePointInfoPW;

	@Override
	protected void findViews() {
		super.findViews();
		pjspinner = (FSpinner) findViewById(R.id.pjspinner);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_toscan = (Button) findViewById(R.id.btn_toscan);
		shift_name = (TextView) findViewById(R.id.shift_name);
		timestart = (EditText) findViewById(R.id.timestart);
		timeend = (EditText) findViewById(R.id.timeend);
		step = (EditText) findViewById(R.id.step);
		peponu = (EditText) findViewById(R.id.peponu);
		ipsinf_Con = (LinearLayout) findViewById(R.id.ipsinf_Con);
		sel_datespinner = (FSpinner) findViewById(R.id.sel_datespinner);
		sel_shiftspinner = (FSpinner) findViewById(R.id.sel_shiftspinner);

		ispCheckRoutePointInfoPW = new IspCheckRoutePointInfoPW(context, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

	}

	@Override
	protected void setViews() {
		tv_head.setText("巡逻查询");
		btn_search.setOnClickListener(this);
		btn_toscan.setOnClickListener(this);
		// 初始化日期
		sel_datespinner.setDataList(sel_dataspDataList);
		// Both spinners are bound to the field lists, so later code mutates those lists in place
		// and calls changeDataList rather than assigning new lists.
		sel_shiftspinner.setDataList(sel_shiftspDataList);
		// shift spinner
		sel_shiftspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a shift only refreshes the displayed shift details; nothing is
				// downloaded until a search.
				initMakeShiftView(sel_shiftspDataList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		pjspinner.setDataList(pjspData);
		// Role "2" users are tied to one project, so the picker is locked to it.
		if ("2".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())) {
			pjspinner.setEnabled(false);
		}
		pjspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CodeSet cd = pjspData.get(position);
				// Stops a second shift download when the spinner fires for the project already
				// requested. For example, setItemListInfo sets currItemId and downloads, then
				// changeDataList may fire this listener with the same code.
				if (!cd.code.equals(currItemId)) { // 如果项目不是当前项目
					currItemId = cd.code;
					downItemShiftInfoList(currItemId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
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
		return R.layout.isp_check_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	/**
	 * 设置项目数据
	 * 
	 * @param dataList
	 */
	private void setItemListInfo(ArrayList<ItemManager> dataList) {
		// Rebuilds the list in place because pjspinner holds a reference to it.
		pjspData.clear();
		for (int i = 0; i < dataList.size(); i++) {
			ItemManager it = dataList.get(i);
			pjspData.add(new CodeSet(it.getId(), it.getNames()));
		}
		pjspinner.changeDataList(pjspData);
		// The project to load is whatever the spinner reports as selected after its data changes,
		// not necessarily the first list entry.
		currItemId = pjspinner.getSelectedVaule();
		downItemShiftInfoList(currItemId);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		// Codes pair as success/failure: 300003/300004 shifts, 300005 projects, 300013/300014
		// inspection records, 300015/300016 routes. 300001 reports a submit success and closes the
		// screen. Each case closes the progress dialog first.
		switch (msg.what) {
		case 300001:
			this.closeProgressDlg();
			showToast("数据提交成功！");
			finish();
			break;
		case 300002:
			this.closeProgressDlg();
			showToast(msg.obj.toString());
			break;
		case 300003: {
			this.closeProgressDlg();
			// msg.obj is a string that mapList2ObjectList2 converts into a typed list; the null
			// check below covers a failed conversion.
			ArrayList<ItemTeamMemberShiftManager> sdataList = (ArrayList<ItemTeamMemberShiftManager>) StartDataMgr
					.mapList2ObjectList2((String) msg.obj, ItemTeamMemberShiftManager.class);
			if (sdataList == null || sdataList.size() == 0) {
				showToast("没有班次信息");
			} else {
				// Besides filling the spinner, this starts the route download, so routes are only
				// requested once usable shifts exist.
				sortShiftDataList(sdataList);
			}
			break;
		}
		case 300004:
			this.closeProgressDlg();
			showErrorDialog(msg.obj.toString());
			break;
		case 300005: {
			this.closeProgressDlg();
			ArrayList<ItemManager> dataList = (ArrayList<ItemManager>) StartDataMgr
					.mapList2ObjectList2((String) msg.obj, ItemManager.class);
			if (dataList == null || dataList.size() == 0) {
				showToast("没有项目信息");
			} else {
				setItemListInfo(dataList);
			}
			break;
		}
		case 300006:
			this.closeProgressDlg();
			break;
		case 300013: { // 下载巡检信息
			this.closeProgressDlg();
			ispInfoList = (ArrayList<InspectionManager>) StartDataMgr.mapList2ObjectList2((String) msg.obj,
					InspectionManager.class);
			if (ispInfoList == null || ispInfoList.size() == 0) {
				showToast("没有巡检信息");
				// Clears rows from an earlier search so they are not mistaken for this result.
				cleatRouteView();
			} else {
				makeShowRoutPointInfo();
			}
			break;
		}
		case 300014: { // 下载巡检信息失败
			this.closeProgressDlg();
			showErrorDialog(msg.obj.toString());
			break;
		}
		case 300015: { // 下载路线信息
			this.closeProgressDlg();
			routeInfoList = (ArrayList<ItemRouteManager>) StartDataMgr.mapList2ObjectList2((String) msg.obj,
					ItemRouteManager.class);
			if (routeInfoList == null || routeInfoList.size() == 0) {
				showToast("没有路线信息");
			} else {
				// Routes are only stored here; nothing is drawn until a search result arrives.
				setRouteNodeInfo();
			}
			break;
		}
		case 300016: // 下载路线信息失败
			this.closeProgressDlg();
			showErrorDialog(msg.obj.toString());
			break;
		}
	}

	/**
	 * Builds signMgrShifList afresh from ispInfoList: it clears the list, groups records, then
	 * walks each group's route nodes. Visited nodes get status "1" and the record time; missed
	 * nodes get status "0" and no time.
	 */
	private void makeShowRoutPointInfo() {
		// 按照路线--序号，分类
		signMgrShifList.clear();
		// Outer key is route id + "_" + inspection order, inner key is node id. For example,
		// records for route R7, order 2, nodes N1 and N2 give "R7_2" -> {N1, N2}. A second record
		// for the same node in the same group overwrites the first.
		HashMap<String, HashMap<String, InspectionManager>> rniMap = new HashMap<String, HashMap<String, InspectionManager>>();
		for (InspectionManager im : ispInfoList) {
			String risoOrder = im.getInspectionDistinguish();
			String rid = im.getItemRouteId();
			String nid = im.getItemInspectionNodeId();
			String buff = im.getRouteName() + " 识别号：" + risoOrder + " 节N：" + im.getNodeName() + " 节ID：" + nid;
			Log.i(LOG_TAG, buff);
			String key = rid + "_" + risoOrder;
			Log.i(LOG_TAG, key);
			HashMap<String, InspectionManager> nidMap = null;
			if (rniMap.containsKey(key)) {
				nidMap = rniMap.get(key);
			} else {
				nidMap = new HashMap<String, InspectionManager>();
				rniMap.put(key, nidMap);
			}
			nidMap.put(nid, im);
		}
		// 检查
		for (Map.Entry<String, HashMap<String, InspectionManager>> entry : rniMap.entrySet()) {
			String key = entry.getKey();
			// Recovers the route id and order from the composite key built above.
			String[] rid_order = key.split("_");
			if (rid_order.length >= 2) {
				Log.i(LOG_TAG, "\t" + key);
				String rid = rid_order[0];
				String risporder = rid_order[1];
				HashMap<String, InspectionManager> nidMap = entry.getValue();
				List<ItemRouteNodeManager> rpointList = routPointMap.get(rid);
				if (rpointList == null) {
					continue;
				}
				// 检查节点状态
				for (ItemRouteNodeManager p : rpointList) {
					String nid = p.getItemInspectionNodeId();
					// 巡逻中的信息
					if (nidMap.containsKey(nid)) {
						InspectionManager ispN = nidMap.get(nid);
						// A visited node takes its display name and time from the inspection
						// record, not from the route node.
						IspInfo ispInfo = new IspInfo(ispN.getNodeName(), "1", ispN.getInspectionDateTime());
						RouteIspInfo rinfo = getRouteIspInfoId(ispN.getItemRouteId(), risporder);
						// Set once per visited node, so the user of the last visited node in route
						// order is shown. A group with no visited node keeps an empty user name.
						rinfo.setCuname(ispN.getUserName());
						rinfo.setRname(ispN.getRouteName());
						rinfo.addIspInfo(ispInfo);
					} else { // 未巡逻到的信息
						// A missed node takes its name from the route definition and its route
						// name from routNameMap.
						IspInfo ispInfo = new IspInfo(p.getItemInspectionNodeName(), "0", "");
						RouteIspInfo rinfo = getRouteIspInfoId(p.getItemRouteId(), risporder);
						rinfo.setRname(routNameMap.get(rid));
						rinfo.addIspInfo(ispInfo);
					}
				}
			}
		}
		refreshRouteView();
	}

	// 清除路线信息
	private void cleatRouteView() {
		ipsinf_Con.removeAllViews();
	}

	// 刷新路线信息
	private void refreshRouteView() {
		// Removes old rows before adding the freshly sorted ones.
		cleatRouteView();
		// After both sorts, rows are ordered by route id and then by numeric inspection order. For
		// example, R1 order 10 comes after R1 order 2.
		sortSignMgrDataList1();
		sortSignMgrDataList();
		View viewForone = null;
		for (RouteIspInfo rinfo : signMgrShifList) {
			viewForone = makeRouteView(rinfo);
			ipsinf_Con.addView(viewForone);
		}
	}

	/**
	 * 生成一条巡逻路线信息
	 * 
	 * @param route
	 * @return
	 */
	private View makeRouteView(final RouteIspInfo route) {
		// Inflated without a parent; refreshRouteView attaches the returned view to ipsinf_Con.
		View view = LayoutInflater.from(context).inflate(R.layout.ispcheck_one_route_item, null);
		TextView routenamev = (TextView) view.findViewById(R.id.rname);
		routenamev.setText(route.getRname() + "_" + route.getIspOrder());

		TextView uname = (TextView) view.findViewById(R.id.uname);
		uname.setText(route.getCuname());

		ArrayList<IspInfo> ispList = route.getPointIspInfoList();
		// A row shows only the first node's name and time; the full node list is reached through
		// the popup.
		if (ispList.size() > 0) {
			IspInfo isp = ispList.get(0);
			TextView pname1 = (TextView) view.findViewById(R.id.pname);
			TextView time = (TextView) view.findViewById(R.id.time);

			pname1.setText(isp.getNodeName());
			time.setText(isp.getTime());
			// The popup is wired only when a group has more than one node.
			if (ispList.size() > 1) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPointPpw(route);
					}
				});
			}
		}
		return view;
	}

	// 按照路线ID和巡检序号排序
	private void sortSignMgrDataList() {
		Collections.sort(signMgrShifList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String lrid = ((RouteIspInfo) lhs).getrId();
				String rrid = ((RouteIspInfo) rhs).getrId();
				// Orders are compared as integers via StringTools.getInt, so "10" sorts after "9"
				// rather than before it as strings would.
				int lisporder = StringTools.getInt(((RouteIspInfo) lhs).getIspOrder());
				int risporder = StringTools.getInt(((RouteIspInfo) rhs).getIspOrder());
				if (lrid.equals(rrid)) {
					return (new Integer(lisporder)).compareTo(new Integer(risporder));
				} else {
					return lrid.compareTo(rrid);
				}
			}
		});
	}

	private void sortSignMgrDataList1() {
		Collections.sort(signMgrShifList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String lrid = ((RouteIspInfo) lhs).getrId();
				String rrid = ((RouteIspInfo) rhs).getrId();
				return lrid.compareTo(rrid);
			}
		});
	}

	// 按照班次排序班次信息
	private void sortShiftDataList(ArrayList<ItemTeamMemberShiftManager> sdataList) {
		// Cleared and refilled in place because the shift spinner is bound to this list.
		sel_shiftspDataList.clear();
		for (int i = 0; i < sdataList.size(); i++) {
			ItemTeamMemberShiftManager shift = sdataList.get(i);
			// Shifts lacking either time value are dropped before sorting.
			if (!StringTools.isBlank(shift.getDateTime()) && !StringTools.isBlank(shift.getEndDateTime())) {
				sel_shiftspDataList.add(shift);
			}
		}
		Collections.sort(sel_shiftspDataList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				int lshift = StringTools.getInt(((ItemTeamMemberShiftManager) lhs).getShift());
				int rshift = StringTools.getInt(((ItemTeamMemberShiftManager) rhs).getShift());
				return (new Integer(lshift)).compareTo(new Integer(rshift));
			}
		});
		// 设置
		sel_shiftspinner.changeDataList(sel_shiftspDataList);
		// With no usable shift, the route download is skipped and the spinner is left empty.
		if (sel_shiftspDataList.size() == 0) {
			showToast("没有班次信息");
			return;
		}
		// Shows the first shift's details, since the spinner starts at the lowest shift number.
		initMakeShiftView(sel_shiftspDataList.get(0)); // 初始化班次显示信息
		// Route download for the current project follows every successful shift load.
		downRoutePoint(currItemId);
	}

	// 下载可管理的项目信息列表
	private void downLoadItemList() {
		// The reply arrives as 300005 (or is handled through the failure codes); the dialog stays
		// up until OnReceiveHandlerMsg closes it.
		showProgressDlgNoReturn("项目信息下载中...");
		ItemManager itemM = new ItemManager();
		itemM.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		itemM.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		itemM.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
		StartDataMgr.getInstance().downItemListForIpsCheck(itemM);
	}

	// 下载项目班次信息
	private void downItemShiftInfoList(String itemId) {
		Log.i(LOG_TAG, "下载班次信息 : ");
		// Drops route groups from the previous project before its shifts are requested.
		clearCacheData();
		ItemTeamMemberShiftManager param = new ItemTeamMemberShiftManager();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setItemId(itemId);
		StartDataMgr.getInstance().downShitInfo(param);
		showProgressDlgNoReturn("班次信息下载中...");
	}

	// 设置路线点信息
	private void setRouteNodeInfo() {
		// Both maps are rebuilt from scratch so a previous project's routes do not linger. A
		// repeated route id keeps the last route's data.
		routPointMap.clear();
		routNameMap.clear();
		for (ItemRouteManager route : routeInfoList) {
			routPointMap.put(route.getId(), route.getItemRouteNodeList());
			routNameMap.put(route.getId(), route.getRouteName());
		}
	}

	/**
	 * 下载当前项目路线信息
	 * 
	 * @param itemId
	 */
	private void downRoutePoint(String itemId) {
		Log.i(LOG_TAG, "下载路线信息");
		ItemRouteManager routeN = new ItemRouteManager();
		routeN.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		routeN.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		routeN.setItemId(itemId);
		StartDataMgr.getInstance().downRoutePointForIspCheck(routeN);
		showProgressDlgNoReturn("路线信息下载中...");
	}

	// 查询巡检信息
	private void searchIspInfo() {
		// 当前条件
		if (routeInfoList == null || routeInfoList.size() == 0 || pjspData == null || pjspData.size() == 0) {
			showErrorDialog("没有路线信息");
			return;
		}
		// Date and shift are read from the current spinner selections at click time; the shift
		// number, not its name, is sent.
		currItemId = pjspinner.getSelectedVaule();
		String con_date = sel_datespinner.getSelectedObj().toString();
		String con_shift = ((ItemTeamMemberShiftManager) sel_shiftspinner.getSelectedObj()).getShift();
		Log.i(LOG_TAG, "查询巡检信息");
		Log.i(LOG_TAG, "日期： " + con_date);
		Log.i(LOG_TAG, "班次： " + con_shift);

		// The request carries project, user, shift and date; the reply comes back as 300013 or
		// 300014.
		InspectionManager param = new InspectionManager();
		param.setItemId(currItemId);
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setShift(con_shift);
		param.setInspectionDate(con_date);

		StartDataMgr.getInstance().downIspInfoList(param);
		showProgressDlgNoReturn("巡检信息下载中...");
	}

	/**
	 * Fills the read-only shift fields. Frequency gets the suffix "次" and headcount "人", e.g. 3
	 * becomes "3次".
	 */
	private void initMakeShiftView(ItemTeamMemberShiftManager itmsm) {
		shift_name.setText(StringTools.getString(itmsm.getShiftName()));
		timestart.setText(itmsm.getStartDateTime());
		timeend.setText(itmsm.getEndDateTime());
		step.setText(itmsm.getPatrolFrequency() + "次");
		peponu.setText(itmsm.getNumberOfPeople() + "人");
	}

	@Override
	protected void getParentParas() {
		this.getIntent().getExtras();
		// 日期
		searchDate = StringTools.getCurrTimeStr("yyyy-MM-dd");
		// The calendar is stepped back one day per iteration. With i = 1 it gives yesterday with
		// code "2"; with i = 6 it gives six days ago with code "7".
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));
		sel_dataspDataList.add(new CodeSet("1", searchDate));
		for (int i = 1; i < 7; i++) {
			cal.add(Calendar.DAY_OF_YEAR, -1);
			String yestoday = StringTools.formarDate(cal.getTime(), "yyyy-MM-dd");
			sel_dataspDataList.add(new CodeSet((i + 1) + "", yestoday));
		}
		String userR = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
		// Role "2" gets its own project preset and its shifts requested directly.
		if ("2".equals(userR)) {
			pjspData.add(new CodeSet(StartDataMgr.getInstance().getUserInfo().getItemId(),
					StartDataMgr.getInstance().getUserInfo().getItemName()));
			currItemId = StartDataMgr.getInstance().getUserInfo().getItemId();
			downItemShiftInfoList(currItemId);
		}
		// Roles "3" and "4" choose among downloaded projects. Other roles trigger no download, so
		// the project picker stays empty.
		if ("4".equals(userR) || "3".equals(userR)) {
			downLoadItemList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			searchIspInfo();
			break;
		case R.id.btn_toscan:
			toIspInputAct();
			break;
		}
	}

	/**
	 * 弹出路线查询细节
	 */
	private void openPointPpw(RouteIspInfo route) {
		// The popup receives the group's live node list and route name, then opens centred over
		// the row container.
		ispCheckRoutePointInfoPW.setDataListAndRouteName(route.getPointIspInfoList(), route.getRname());
		ispCheckRoutePointInfoPW.showAtLocation(ipsinf_Con, Gravity.CENTER, 0, 0);
	}

	private void toIspInputAct() {
		Intent intent = new Intent(this, ISPInputActivity.class);
		startActivity(intent);
		// Closing this screen means going back from the input screen does not return here.
		finish();
	}

	/**
	 * One displayed row: a single route id plus inspection order, with each route node's status in
	 * route node order.
	 */
	public class RouteIspInfo {
		/**
		 * Kept as a string but sorted numerically by sortSignMgrDataList.
		 */
		private String ispOrder = ""; // 巡检顺序
		private String rId = ""; // Route Id
		private String rname = "";
		private String cuname = "";
		private ArrayList<IspInfo> pointIspInfoList = new ArrayList<IspInfo>(); // 路线各点巡检信息

		/**
		 * Nodes are appended in the order makeShowRoutPointInfo walks the route.
		 */
		public void addIspInfo(IspInfo data) {
			pointIspInfoList.add(data);
		}

		public String getIspOrder() {
			return ispOrder;
		}

		public void setIspOrder(String ispOrder) {
			this.ispOrder = ispOrder;
		}

		public String getrId() {
			return rId;
		}

		public void setrId(String rId) {
			this.rId = rId;
		}

		public String getRname() {
			return rname;
		}

		public void setRname(String rname) {
			this.rname = rname;
		}

		public String getCuname() {
			return cuname;
		}

		public void setCuname(String cuname) {
			this.cuname = cuname;
		}

		public ArrayList<IspInfo> getPointIspInfoList() {
			return pointIspInfoList;
		}

	}

	/**
	 * Inspection status and time for one node of a route row.
	 */
	public class IspInfo {
		private String nodeName = "";
		private String ispstat = ""; // 巡检状态 1 已巡检 0 未巡检
		private String time = "";

		public IspInfo(String nodeName, String ispstat, String time) {
			this.nodeName = nodeName;
			this.ispstat = ispstat;
			this.time = time;
		}

		public String getNodeName() {
			return nodeName;
		}

		public void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}

		public String getIspstat() {
			// Maps the stored "1" to "已" and anything else to "未".
			return "1".equals(ispstat) ? "已" : "未";
		}

		public void setIspstat(String ispstat) {
			this.ispstat = ispstat;
		}

		public String getTime() {
			// 取时间部分，去掉秒
			String time = "";
			// Returns only the clock part without seconds. For a value like "D 08:15:30" (D being
			// the date part), it takes "08:15:30"; the last colon is at index 5, so it returns
			// "08:15". Blank values are returned unchanged, a value with no space is returned
			// whole, and a time part whose last colon is at index 1 or less is returned as is.
			if (StringTools.isBlank(this.time)) {
				time = this.time;
			} else {
				String[] times = this.time.split(" ");
				if (times.length > 1) {
					String buff = times[1];
					int i = buff.lastIndexOf(":");
					if (i > 1) {
						time = buff.substring(0, i);
					} else {
						time = times[1];
					}

				} else {
					time = this.time;
				}
			}
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	// 路线巡检信息
	private ArrayList<RouteIspInfo> signMgrShifList = new ArrayList<RouteIspInfo>();

	// 获取巡逻路线信息
	public RouteIspInfo getRouteIspInfoId(String id, String ispOrder) {
		// Linear search by route id and order. A new entry is created and appended only when none
		// matches, so each pair maps to exactly one row.
		RouteIspInfo ss = null;
		boolean has = false;
		for (RouteIspInfo rinfo : signMgrShifList) {
			if (rinfo.getrId().equals(id) && rinfo.getIspOrder().equals(ispOrder)) {
				ss = rinfo;
				has = true;
				break;
			}
		}
		if (!has) {
			ss = new RouteIspInfo();
			ss.setrId(id);
			ss.setIspOrder(ispOrder);
			signMgrShifList.add(ss);
		}
		return ss;
	}

	/**
	 * Called on each shift download so groups from the previous project are discarded.
	 */
	public void clearCacheData() {
		signMgrShifList.clear();
	}

}
