/*
 * Entry-application list screen: getShowData clears the stored current item and requests the list
 * for the logged-in user, and a success message parses the JSON string into EntryAuditing objects
 * that reFreshList pushes into the adapter. Tapping a row stores that item in the static
 * currAuitInfo and opens WKIInputActivity, while the application button opens the same screen
 * without changing the stored item.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.ComOneSimInfoAdapter;
import com.jaltania.smgr.dataEntry.bean.EntryAuditing;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

public class WKIListActivity extends ComBaseAct implements View.OnClickListener {

	public  Button btn_toinput;
	
	private ListView com_listv;
	/**
	 * Static, so the selected item is shared with other screens through the static getter and
	 * setter rather than passed in the Intent.
	 */
	private static EntryAuditing currAuitInfo = null;

	protected List<EntryAuditing> noticInfolist = new ArrayList<EntryAuditing>();
	private ComOneSimInfoAdapter noticInfoAdapter = null;

	@Override
	protected void findViews() {
		super.findViews();
		com_listv = (ListView) findViewById(R.id.com_listv);
		btn_toinput = (Button) findViewById(R.id.btn_toinput);
	}

	@Override
	protected void setViews() {
		tv_head.setText("入职");
		btn_toinput.setOnClickListener(this);
		btn_toinput.setText("入职申请");
		
		noticInfoAdapter = new ComOneSimInfoAdapter(this,
				noticInfolist);
		com_listv.setAdapter(noticInfoAdapter);
		com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final EntryAuditing notic = noticInfolist.get(position);
						setCurrAuitInfo(notic);
						gotoEditeAct();
					}
				});
	}
	
	/**
	 * @return the currAuitInfo
	 */
	public static EntryAuditing getCurrAuitInfo() {
		return currAuitInfo;
	}

	/**
	 * @param currAuitInfo the currAuitInfo to set
	 */
	public static void setCurrAuitInfo(EntryAuditing currAuitInfo) {
		WKIListActivity.currAuitInfo = currAuitInfo;
	}

	/**
	 * 跳转到编辑界面
	 */
	private void gotoEditeAct() {
		Intent intent1 = new Intent(this, WKIInputActivity.class);
		startActivity(intent1);

	}

	// 下载数据
	private void downNoticeList() {
		showProgressDlgNoReturn("信息下载更新中...");
		EntryAuditing param = new EntryAuditing();
		// The logged-in user id is sent both as the user and as the applicant.
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setUseridApply(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo()
				.getCompanyid());
		StartDataMgr.getInstance().downWKIList(param);
	}

	@Override
	protected void getShowData() {

		WKIListActivity.setCurrAuitInfo(null);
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
		return R.layout.wkio_list_act;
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
			// The parse result may be null; reFreshList keeps the old list in that case.
			List<EntryAuditing> dataList = (List<EntryAuditing>) StartDataMgr
					.mapList2ObjectList((String) msg.obj,
							EntryAuditing.class);
			reFreshList(dataList);
			break;
		case 300004:
			closeProgressDlg();
			// A failed download leaves the current list on screen and only shows the toast.
			Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	// 刷新显示
	private void reFreshList(List<EntryAuditing> datalist) {
		// A null list keeps the old data and only shows the no-data toast; a non-null list
		// replaces both the field and the adapter's data, and an empty one also shows the toast.
		if (datalist != null) {
			this.noticInfolist = datalist;
		}
		if (noticInfoAdapter != null) {
			if (datalist != null) {
				noticInfoAdapter.changeDataList(noticInfolist);
				noticInfoAdapter.notifyDataSetChanged();
				if (noticInfolist.size() == 0) {
					Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toinput:
			// Opens the input screen with whatever item is currently stored, which is null after
			// getShowData unless a row has been tapped since.
			gotoEditeAct();
			break;
		default:
			break;
		}
	}
}
