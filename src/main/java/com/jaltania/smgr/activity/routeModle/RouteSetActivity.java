/*
 * Shows routes downloaded from the server, either for setting (type 0) or for choosing one for
 * inspection (type 1), with the type read from the "TYPE" extra. For type 1, getParentParas first
 * asks for the user's existing route selection. The 300005 branch then downloads the full list
 * only when that answer is empty, and otherwise refuses and closes. For type 0 the list is
 * downloaded at once. A download reply (300003) replaces orgPlist and pre-checks routes in setting
 * mode. Submitting sends the ids of all checked routes, and reply 300001 closes the screen.
 */
package com.jaltania.smgr.activity.routeModle;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.adapter.routeModel.RouteSelSetAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteInterface;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线设置选择与
 */
public class RouteSetActivity extends ComBaseAct implements View.OnClickListener {

	private ListView data_listv;
	private Button btn_submit;

	private RouteSelSetAdapter routeSelSetAdapter;
	protected List<ItemRouteManager> orgPlist = new ArrayList<ItemRouteManager>();
	protected List<ItemRouteManager> selectedPlist = null;
	/**
	 * Any value other than 0 or 1 gets no route flags in getParam and no pre-checking.
	 */
	int type = 0; //0设置；1:巡检选择

	@Override
	protected void findViews() {
		super.findViews();
		data_listv = (ListView) findViewById(R.id.data_listv);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setViews() {
		tv_head.setText("路线设置");
		if (type == 1) {
			tv_head.setText("路线选择");
		}

		btn_submit.setOnClickListener(this);
		// The adapter keeps the list it is given here. Later replacements of orgPlist reach it
		// only through changeDataList.
		routeSelSetAdapter = new RouteSelSetAdapter(context, orgPlist, type);

		data_listv.setAdapter(routeSelSetAdapter);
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
		return R.layout.route_set_select_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {

		switch (msg.what) {
		case 300004: {
			closeProgressDlg();
			showErrorDialog(msg.obj.toString());
		}
			break;
		case 300003: {
			closeProgressDlg();
			// The field is replaced even when the result is empty. In that case the adapter is not
			// given the new list.
			orgPlist = (List<ItemRouteManager>) StartDataMgr.mapList2ObjectList2((String) msg.obj, ItemRouteManager.class);

			if (orgPlist == null || orgPlist.size() == 0) {
				showToast("没有线路信息");
			} else {
				initSetData(orgPlist);
				routeSelSetAdapter.changeDataList(orgPlist);
			}
		}
			break;
		case 300001: {
			closeProgressDlg();
			showToast("数据提交成功！");
			finish();
		}
			break;
		case 300002: {
			closeProgressDlg();
			showToast(msg.obj.toString());
		}
			break;
		case 300005: {
			closeProgressDlg();
			// This local list shadows the field, so the field and adapter keep their current
			// content.
			List<ItemRouteManager> orgPlist = (List<ItemRouteManager>) StartDataMgr.mapList2ObjectList2((String) msg.obj, ItemRouteManager.class);
			if (orgPlist == null || orgPlist.size() <= 0) {
				downRouteList();
			} else {
				String rname = orgPlist.get(0).getRouteName();
				// The first argument names finishMy, the method that closes this screen once the
				// dialog is dismissed.
				showErrorDialog("finishMy", "已经选择了巡逻路线[" + rname + "]，不可以再次选择！");
			}
		}
			break;
		case 300006: {
			closeProgressDlg();
			showErrorDialog(msg.obj.toString());
		}
			break;
		}
	}

	/**
	 * This method is named by string in the 300005 dialog call, so renaming it means changing that
	 * string too.
	 */
	public void finishMy() {// 跳回
		finish();
	}

	/**
	 * Only in setting mode do routes whose routeSet is "1" start checked. In choosing mode, every
	 * route starts unchecked.
	 */
	private void initSetData(List<ItemRouteManager> orgPlist) {
		if (type == 0) {
			for (int i = 0; orgPlist != null && i < orgPlist.size(); i++) {
				ItemRouteManager r = orgPlist.get(i);
				if ("1".equals(r.getRouteSet())) {
					r.setSetSeleted(true);
				}
			}

		}
	}

	/**
	 * Asks for routes already set and selected by the current user. The 300005 branch treats a
	 * non-empty answer as an existing selection.
	 */
	private void downRouteListForIfSelR() {
		ItemRouteManager routeN = new ItemRouteManager();
		routeN.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		routeN.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		routeN.setUseridSelect(StartDataMgr.getInstance().getUserInfo().getUserid());
		routeN.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		routeN.setRouteSelect("1");

		routeN.setRouteSet("1");
		StartDataMgr.getInstance().downRuoteForIfSele(routeN);
		showProgressDlgNoReturn("线路信息下载中...");
	}

	private void downRouteList() {
		StartDataMgr.getInstance().downRuoteForSetSele(getParam());
		showProgressDlgNoReturn("线路信息下载中...");
	}

	/**
	 * In setting mode, the set and select flags are added only when the user's role name is "1".
	 * In choosing mode they are always added. Otherwise only the item, company and user ids are
	 * sent.
	 */
	private ItemRouteManager getParam() {
		ItemRouteManager routem = new ItemRouteManager();
		routem.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		routem.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		routem.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		if (type == 0) {// 设置
			if ("1".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())) {
				routem.setRouteSet("1");
				routem.setRouteSelect("0");
			}
		} else if (type == 1) {
			routem.setRouteSet("1");
			routem.setRouteSelect("0");
		}

		return routem;
	}

	@Override
	protected void getParentParas() {
		getIntent().getExtras();
		// The current value, 0, is kept when the extra is missing.
		type = getIntent().getIntExtra("TYPE", type);
		Log.i(LOG_TAG, "设置选择类型（0：设置；1：选择）：" + type);

		if (type == 1) {
			downRouteListForIfSelR();
		} else {
			downRouteList();
		}

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_submit:

			// Choosing mode needs at least one checked route and asks for confirmation naming the
			// first one. Setting mode submits right away, even with nothing checked.
			if (type == 1) {
				ArrayList<ItemRouteManager> routeids = getSelectedRoute();
				if (routeids != null && routeids.size() > 0) {
					String showMsg = "确定要选择[" + routeids.get(0).getRouteName() + "]?";
					// "selectOk" names the public method below, which runs on confirmation.
					showAffirmDialog("selectOk", showMsg);
				} else {
					showErrorDialog("请选择路线！");
				}

			} else {
				selectOk();
			}

			break;

		}

	}

	private ArrayList<ItemRouteManager> getSelectedRoute() {
		ArrayList<ItemRouteManager> routeids = new ArrayList<ItemRouteManager>();
		for (ItemRouteManager routem : orgPlist) {
			if (routem.isSetSeleted()) {
				Log.i(LOG_TAG, routem.getRouteName() + ": is Checked");
				routeids.add(routem);
			}
		}
		return routeids;
	}

	/**
	 * Sends the ids of all checked routes in list order, with an empty list when none is checked.
	 * The type tells the server call which mode applies. Reply 300001 closes the screen and 300002
	 * shows the message.
	 */
	public void selectOk() {
		ItemRouteInterface routeI = new ItemRouteInterface();
		ArrayList<String> routeids = new ArrayList<String>();
		for (ItemRouteManager routem : orgPlist) {
			if (routem.isSetSeleted()) {
				Log.i(LOG_TAG, routem.getRouteName() + ": is Checked");
				routeids.add(routem.getId());
			}
		}

		routeI.setId(routeids);
		routeI.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		routeI.setUserId(StartDataMgr.getInstance().getUserInfo().getUserid());
		routeI.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());

		StartDataMgr.getInstance().submitRouteSetAndSel(routeI, type);
		showProgressDlgNoReturn("数据提交中...");
	}

}
