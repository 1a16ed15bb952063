/*
 * Lists the current user's complaints and suggestions, filtered by type and handling state. The
 * initial load and the search button both go through downLoadAprList, which builds a query record
 * and asks StartDataMgr to load. The reply arrives as handler message 300003 carrying a String
 * that is converted to records and pushed into the adapter. Tapping a row stores it as the shared
 * current record and opens the detail screen in edit mode (TYPE 1), and the new button opens it in
 * add mode (TYPE 2).
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.CPMInfoAdapter;
import com.jaltania.smgr.dataEntry.bean.ComplaintSuggestionManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 投诉建议列表
 * 
 */
public class CPMListActivity extends ComBaseAct {

	private Button btn_toedit;
	/**
	 * Replaced wholesale by reFreshList; the row click handler reads this field, so it must stay
	 * the same list the adapter shows or positions would point at the wrong record.
	 */
	protected List<ComplaintSuggestionManager> aprInfolist = new ArrayList<ComplaintSuggestionManager>();
	private ListView com_listv;
	private CPMInfoAdapter aprInfoAdapter = null;
	private FSpinner typespinner,statspinner;
	private ArrayList<CodeSet> typeDataList = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> statDataList = new ArrayList<CodeSet>();
	private Button btn_search;

	@Override
	protected void findViews() {
		super.findViews();
		com_listv = (ListView) findViewById(R.id.com_listv);
		btn_toedit = (Button) findViewById(R.id.btn_toedit);
		typespinner =(FSpinner)findViewById(R.id.typespinner);
		statspinner =(FSpinner)findViewById(R.id.statspinner);
		btn_search = (Button) findViewById(R.id.btn_search);
	}

	@Override
	protected void setViews() {
		tv_head.setText("投诉建议");
		
		// Code "0" means no filter: downLoadAprList leaves the matching field unset when it is
		// selected.
		typeDataList.add(new CodeSet("0","全部"));
		typeDataList.add(new CodeSet("1","投诉"));
		typeDataList.add(new CodeSet("2","建议"));
		typespinner.setDataList(typeDataList);
		statDataList.add(new CodeSet("0","全部"));
		statDataList.add(new CodeSet("1","未处理"));
		statDataList.add(new CodeSet("2","已处理"));
		statspinner.setDataList(statDataList);
		aprInfoAdapter = new CPMInfoAdapter(this, aprInfolist);
		com_listv.setAdapter(aprInfoAdapter);

		com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,final View view, final int position,
					long id) {
				ComplaintSuggestionManager cpm = aprInfolist.get(position);
				StartDataMgr.getInstance().setCurrCpm(cpm);
				// 1 and 2 correspond to CPMDetailActivity.TYPE_EDIT and TYPE_ADD.
				gotoEditAct(1);
			}

		});
		btn_toedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoEditAct(2);
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downLoadAprList();
			}
		});
	}

	private void gotoEditAct(int what)
	{
		Intent intent = new Intent(this, CPMDetailActivity.class);
		intent.putExtra("TYPE", what);
		startActivity(intent);
	}

	private void downLoadAprList() {
		ComplaintSuggestionManager param = new ComplaintSuggestionManager();
		// Example: type "0" (all) with state "1" (unhandled) sets only dealwithState to "1" and
		// leaves types unset.
		if(!"0".equals(typespinner.getSelectedVaule())){
			param.setTypes(typespinner.getSelectedVaule());
		}
		if(!"0".equals(statspinner.getSelectedVaule())){
			param.setDealwithState(statspinner.getSelectedVaule());
		}
		// Closed by the 300003 or 300004 reply.
		showProgressDlgNoReturn("信息下载更新中...");
		// The session user must be set, or getUserInfo() fails here; the same user id is sent both
		// as userid and as a one-element userIds list, along with the company id.
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		ArrayList<String> userids = new ArrayList<String>();
		userids.add(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setUserIds(userids);
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		StartDataMgr.getInstance().loadCPMList(param);
	}

	@Override
	protected void getShowData() {
			// The first load runs with whatever the spinners select at that moment.
			downLoadAprList();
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
		return R.layout.cpm_list_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case 300003:
			closeProgressDlg();
			// obj must be a String, and the converted list is cast to ArrayList.
			ArrayList<ComplaintSuggestionManager> datalist =(ArrayList<ComplaintSuggestionManager>) StartDataMgr
					.mapList2ObjectList2((String) msg.obj,
							ComplaintSuggestionManager.class);
			// A null or empty result keeps the previous list on screen and only shows a toast.
			if (datalist != null && datalist.size() != 0) {
				reFreshList(datalist);
				StartDataMgr.getInstance().setCurrNtm(null);
			} else {
				showToast("没有项目信息");
			}
			break;
		case 300004:
			closeProgressDlg();
			Toast.makeText(context, "没有公告信息！",Toast.LENGTH_SHORT).show();
			break;
		
		}
	}

	private void reFreshList(List<ComplaintSuggestionManager> datalist) {
		// A null list becomes an empty one, so the adapter and the click handler always share the
		// same non-null list; an empty list shows the "no information" toast.
		aprInfolist = datalist != null ? datalist : new ArrayList<ComplaintSuggestionManager>();
		if (aprInfoAdapter != null) {
			if (aprInfolist != null) {
				aprInfoAdapter.changeDataList(aprInfolist);
				aprInfoAdapter.notifyDataSetChanged();
				if (aprInfolist.size() == 0) {
					Toast.makeText(context, "没有相关信息！",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "没有相关信息！",Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	@Override
	protected void getParentParas() {
	}

}
