/*
 * Downloads the notice list for the current user and company, shows it in a ListView, and opens
 * NoticeDetailActivity for a tapped entry. The tapped notice is passed through StartDataMgr's
 * current-notice slot rather than the intent, and the detail screen reads it from there.
 * getShowData starts the download behind a progress dialog, and the reply arrives in
 * OnReceiveHandlerMsg as message 300003 with data or 300004 without. reFreshList then swaps the
 * new list into the adapter.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.NoticeeInfoAdapter;
import com.jaltania.smgr.dataEntry.bean.NoticeManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表界面
 */
public class NoticeListActivity extends ComBaseAct {
	private ListView com_listv;
	protected List<NoticeManager> noticInfolist = new ArrayList<NoticeManager>();
	private NoticeeInfoAdapter noticInfoAdapter = null;
	
	@Override
	protected void findViews() {
		super.findViews();
		com_listv = (ListView) findViewById(R.id.com_listv);
	}

	@Override
	protected void setViews() {
		tv_head.setText("公告");
		noticInfoAdapter = new NoticeeInfoAdapter(this, noticInfolist);
		com_listv.setAdapter(noticInfoAdapter);
		
		com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes noticInfolist, the same list reFreshList hands to the adapter, so the
				// position matches the row tapped.
				NoticeManager notic = (NoticeManager) noticInfolist.get(position);
				StartDataMgr.getInstance().setCurrNtm(notic);
				gotoDetailAct();
			}
		});
	}

	private void gotoDetailAct() {
		Intent intent1 = new Intent(this, NoticeDetailActivity.class);
		startActivity(intent1);
	}
	
	/**
	 * 下载公告
	 */
	private void downNoticeList(){
		NoticeManager param = new NoticeManager();
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		// Either reply message closes this dialog.
		showProgressDlgNoReturn("信息下载更新中...");
		StartDataMgr.getInstance().loadNoticeList(param);
	}

	@Override
	protected void getShowData() {
		downNoticeList();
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
		return R.layout.notice_list_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case 300003:{
			closeProgressDlg();
			String backStr = (String) msg.obj;
			// The reply string is turned into NoticeManager objects, and the current notice is
			// then cleared so no earlier selection remains.
			List<NoticeManager> dataList = (List<NoticeManager>) StartDataMgr.mapList2ObjectList(backStr, NoticeManager.class);
			reFreshList(dataList);
			StartDataMgr.getInstance().setCurrNtm(null);
			break;
		}
		case 300004:{
			closeProgressDlg();
			Toast.makeText(context, "没有公告信息！", Toast.LENGTH_SHORT).show();
			break;	
		}
		default:
			break;
		}
	}
	
	private void reFreshList(List<NoticeManager> datalist) {
		// A null result becomes an empty list, so both null and zero entries end in the "no
		// notices" toast.
		noticInfolist = datalist != null ? datalist : new ArrayList<NoticeManager>();
		if (noticInfoAdapter != null) {
			if (noticInfolist != null) {
				// The adapter gets the new list before notifyDataSetChanged, keeping its rows in
				// step with the list used for item clicks.
				noticInfoAdapter.changeDataList(noticInfolist);
				noticInfoAdapter.notifyDataSetChanged();
				if(noticInfolist.size() == 0){
					Toast.makeText(context, "没有公告信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "没有公告信息！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void getParentParas() {

	}
}
