/*
 * Lets the user move inspection nodes of one route between a waiting list and a selected list. The
 * route id comes from the "ROUTE_ID" extra in getParentParas, and setViews uses it, so that value
 * must be read first. The selected list is the live list held for that route in the
 * RouteDataCatchMgr singleton, so adding to it changes the cache directly. The waiting list is
 * always rebuilt as every cached node minus the selected ones. Handler messages 40001 and 40002
 * trigger these rebuilds.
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
import com.jaltania.smgr.adapter.routeModel.SeletedPointInfoAdapter;
import com.jaltania.smgr.adapter.routeModel.WaitSelPointInfoAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemInspectionNodeManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;

public class PointSelectActivity extends ComBaseAct implements View.OnClickListener {

	private ListView wait_listv;
	private ListView seleted_listv;
	private Button btn_bkedit;

	protected ArrayList<ItemInspectionNodeManager> orgPlist = new ArrayList<ItemInspectionNodeManager>();
	protected ArrayList<ItemInspectionNodeManager> selectedPlist = null;
	private WaitSelPointInfoAdapter wpointInfoAdapter = null;
	private SeletedPointInfoAdapter spointInfoAdapter = null;
	private String routeId = "";

	@Override
	protected void findViews() {
		super.findViews();
		wait_listv = (ListView) findViewById(R.id.wait_listv);
		seleted_listv = (ListView) findViewById(R.id.seleted_listv);
		btn_bkedit = (Button) findViewById(R.id.btn_bkedit);
	}

	@Override
	protected void setViews() {
		tv_head.setText("节点选择设置");
		// getRoutePointList returns the list stored in the cache map, creating and storing an
		// empty one on first use, so selectedPlist and the cache share one object.
		selectedPlist = RouteDataCatchMgr.getInstance().getRoutePointList(routeId);
		// Nodes are matched by id. With all nodes [A, B, C] and selected [B], the waiting list is
		// [A, C].
		orgPlist = RouteDataCatchMgr.getInstance().getWaitSetPointList(selectedPlist);
		wpointInfoAdapter = new WaitSelPointInfoAdapter(this, orgPlist);
		wait_listv.setAdapter(wpointInfoAdapter);
		spointInfoAdapter = new SeletedPointInfoAdapter(this, selectedPlist);
		seleted_listv.setAdapter(spointInfoAdapter);

		btn_bkedit.setOnClickListener(this);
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
		return R.layout.item_lpoint_select_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case 40001:// 新增已选节点
			// msg.obj must be non-null and its string form must be a node id.
			refreshSeletedDataForAdd(msg.obj.toString());
			break;
		case 40002:// 删除已选节点
			refreshSeletedDataForDel();
			break;

		default:
			break;
		}
	}

	/**
	 * If the id is not found in the full node list, nothing is added, but both lists are still
	 * refreshed.
	 */
	private void refreshSeletedDataForAdd(String pointId) {
		ItemInspectionNodeManager nodeMTemp = RouteDataCatchMgr.getInstance().getNodeById(pointId);
		if (nodeMTemp != null) {
			this.selectedPlist.add(nodeMTemp);
		}
		spointInfoAdapter.notifyDataSetChanged();
		// getWaitSetPointList returns a new list each time, so the adapter must be given it
		// through changeDataList. Reassigning the field alone would leave the adapter showing the
		// old list.
		orgPlist = RouteDataCatchMgr.getInstance().getWaitSetPointList(selectedPlist);
		wpointInfoAdapter.changeDataList(orgPlist);
		wpointInfoAdapter.notifyDataSetChanged();
		spointInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * This method removes nothing itself. The node must already have been taken out of
	 * selectedPlist before message 40002 arrives, and the waiting list is then re-derived from it.
	 */
	private void refreshSeletedDataForDel() {
		spointInfoAdapter.notifyDataSetChanged();
		orgPlist = RouteDataCatchMgr.getInstance().getWaitSetPointList(selectedPlist);
		wpointInfoAdapter.changeDataList(orgPlist);
		wpointInfoAdapter.notifyDataSetChanged();
		spointInfoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void getParentParas() {
		getIntent().getExtras();

		routeId = getIntent().getStringExtra("ROUTE_ID");
		Log.i(LOG_TAG, "路线ID ：" + routeId);

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_bkedit:
			selectOk();
			break;

		}

	}

	/**
	 * No save step is needed, because selections already live in the cached route list.
	 */
	private void selectOk() {
		finish();
	}

}
