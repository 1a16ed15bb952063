/*
 * A route selection screen that fills its list with four ItemRouteInfo objects built in
 * getParentParas. Each is named with the loop index and holds one node. The list goes to
 * RouteSelSetAdapter in mode 1. Submitting only closes the screen, and no handler message is acted
 * on.
 */
package com.jaltania.smgr.activity.routeModle;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.adapter.routeModel.RouteSelSetAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemPoint;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteInfo;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线设置选择与
 */
public class RouteSelectActivity_del extends ComBaseAct implements View.OnClickListener {

	private ListView data_listv;
	private Button btn_submit;

	private RouteSelSetAdapter routeSelSetAdapter;
	protected List<ItemRouteInfo> orgPlist = new ArrayList<ItemRouteInfo>();
	protected List<ItemRouteInfo> selectedPlist = null;

	@Override
	protected void findViews() {
		super.findViews();
		data_listv = (ListView) findViewById(R.id.data_listv);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setViews() {
		tv_head.setText("路线选择");

		btn_submit.setOnClickListener(this);
		// Mode 1 is passed to the adapter, the same value RouteSetActivity uses for choosing.
		routeSelSetAdapter = new RouteSelSetAdapter(context, orgPlist, 1);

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

		// No message code has a case here, so every message is ignored.
		switch (msg.what) {

		}
	}

	@Override
	protected void getParentParas() {
		getIntent().getExtras();

		// Builds routes named with suffixes 0 through 3, each with a one-node point list.
		for (int i = 0; i < 4; i++) {
			ItemRouteInfo r = new ItemRouteInfo();
			r.setrName("线路" + i);
			ArrayList<ItemPoint> pointList = new ArrayList<ItemPoint>();
			ItemPoint tp = new ItemPoint();
			tp.setPname("节点");
			pointList.add(tp);
			
			
			r.setPointList(pointList);
			orgPlist.add(r);
		}

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_bkedit:
		case R.id.btn_submit:
			selectOk();
			break;

		}

	}

	/**
	 * Nothing is submitted; the screen just closes.
	 */
	private void selectOk() {
		finish();
	}

}
