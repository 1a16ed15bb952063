/*
 * Shows the user's project list and opens the project edit screen, either blank for a new project
 * or filled from one project's downloaded detail. Each onResume asks StartDataMgr for the list,
 * and OnReceiveHandlerMsg puts the reply rows into the adapter. Tapping a row requests that
 * project's detail, and converToIMI turns the reply into an ItemManagerInsertUpdate. Before
 * ITMEditActivity starts, the project and its follow-up person, supervisor, team members and
 * customer are stored in the RouteDataCatchMgr singleton. The Intent itself carries only the TYPE
 * extra: 1 for edit, 2 for new.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.routeModle.RouteDataCatchMgr;
import com.jaltania.smgr.adapter.ItemInfoAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManagerInsertUpdate;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManagerSu;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserInterface;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserManager;
import com.jaltania.smgr.dataEntry.bean.ItemCustomerManager;
import com.jaltania.smgr.dataEntry.treeList.ItemUserCache;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.DateTime;
import com.jaltania.smgr.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ITMListActivity extends ComBaseAct {
	private ListView com_listv;
	/** 新增按钮 */
	private Button   btn_toedit;
	//项目数据
	protected List<ItemManagerSu> itemInfolist = new ArrayList<ItemManagerSu>();
	//ArrayAdapter
	private ItemInfoAdapter itemInfoAdapter = null;

	@Override
	protected void findViews() {
		super.findViews();
		com_listv = (ListView) findViewById(R.id.com_listv);
		btn_toedit = (Button) findViewById(R.id.btn_toedit);
	}

	@Override
	protected void setViews() {
		tv_head.setText("项目管理");
		itemInfoAdapter = new ItemInfoAdapter(this,itemInfolist);
		com_listv.setAdapter(itemInfoAdapter);
		com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the id is sent here; the full detail comes back later through
				// OnReceiveHandlerMsg, which then opens the edit screen.
				ItemManagerSu item = itemInfolist.get(position);
				downLoadItemDetailById(item.getId());
			}
		});
		btn_toedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新增项目
				gotoEditAct(2, new ItemManagerInsertUpdate());
			}
		});
	}

	/** 数据转换 */
	private ItemManagerInsertUpdate converToIMI(ItemManager item){
		//清空数据
		RouteDataCatchMgr.getInstance().clearCacheData();
		//基本
		ItemManagerInsertUpdate itemInUp = (ItemManagerInsertUpdate)ObjectUtil.clone(item, ItemManagerInsertUpdate.class);
		//储存成员数据
		List<ItemUserManager> itemUser = item.getItemUserList();
		// Team members are collected in this list. The follow-up person (type "1") and the
		// supervisor (type "2") each go into a single cache slot, so if several users share one of
		// those types, the last one in the list is kept. Users of any other type are skipped, and
		// the loop expects a non-null member list.
		ArrayList<ItemUserCache> itemmb=new ArrayList<ItemUserCache>();
		for(ItemUserManager user:itemUser){
			if("1".equals(user.getUserType())){
				ItemUserCache gjr = new ItemUserCache(user.getUserid(), 1, 0, user.getUserName(), true);
				RouteDataCatchMgr.getInstance().setItemgjren(gjr);
			}
			else if("2".equals(user.getUserType())){
				ItemUserCache zhg = new ItemUserCache(user.getUserid(), 1, 0, user.getUserName(), true);
				RouteDataCatchMgr.getInstance().setItemzhug(zhg);
			}
			else if("3".equals(user.getUserType())){
				ItemUserCache dyuan = new ItemUserCache(user.getUserid(), 1, 0, user.getUserName(), true);
				// An ImagePost of "2" flags the member with setImageP(true); any other value
				// leaves the flag as the constructor set it.
				if("2".equals(user.getImagePost())) {
					dyuan.setImageP(true);
				}
				itemmb.add(dyuan);
			}
		}
		RouteDataCatchMgr.getInstance().setItemmb(itemmb);
		// Must run after the cache setters above, because saveOldgUserInf reads the follow-up
		// person, supervisor and members back from RouteDataCatchMgr to record them as the
		// project's existing members.
		saveOldgUserInf(itemInUp);
		//储存甲方
		ItemCustomerManager itemCm = item.getItemCustomer();
		RouteDataCatchMgr.getInstance().setIcm(itemCm);
		//返回数据
		return itemInUp;
	}

	/** 已有数据提交 */
	private void saveOldgUserInf(ItemManagerInsertUpdate itemInUp) {
		// Builds one ItemUserInterface for each role from the cached users. For example, follow-up
		// "u1", no supervisor and members "u2" and "u3" give [{itemId, "1", [u1]}, {blank},
		// {itemId, "3", [u2, u3]}].
		ItemUserCache gjr = RouteDataCatchMgr.getInstance().getItemgjren();
		//跟进人
		ItemUserInterface genjiren = new ItemUserInterface();
		if(gjr!=null){
			genjiren.setItemId(itemInUp.getId());
			genjiren.setUserType("1");
			ArrayList<String> userids_genjr = new ArrayList<String>();
			userids_genjr.add(gjr.getDataId());
			genjiren.setUserids(userids_genjr);
		}
		//主管
		ItemUserCache zhg = RouteDataCatchMgr.getInstance().getItemzhug();
		ItemUserInterface zhuguan = new ItemUserInterface();
		if(zhg!=null){
			zhuguan.setItemId(itemInUp.getId());
			zhuguan.setUserType("2");
			ArrayList<String> userids_zhuguan = new ArrayList<String>();
			userids_zhuguan.add(zhg.getDataId());
			zhuguan.setUserids(userids_zhuguan);
		}
		//队员
		ItemUserInterface duiyuan = new ItemUserInterface();
		//储存成员数据
		ArrayList<ItemUserCache> mblist = RouteDataCatchMgr.getInstance().getItemmb();
		if(mblist!=null){
			duiyuan.setItemId(itemInUp.getId());
			duiyuan.setUserType("3");
			ArrayList<String> userids_duiyuan = new ArrayList<String>();
			for(int i=0;mblist!=null&&i<mblist.size();i++){
				userids_duiyuan.add(mblist.get(i).getDataId());
			}
			duiyuan.setUserids(userids_duiyuan);
		}
		// The list always has three entries in the fixed order follow-up, supervisor, members; a
		// role with no cached user stays a blank object without item id or type.
		List<ItemUserInterface> itemUserList = new ArrayList<ItemUserInterface>();
		itemUserList.add(genjiren);
		itemUserList.add(zhuguan);
		itemUserList.add(duiyuan);
		itemInUp.setListItemUserOld(itemUserList);
	}

	/**
	 * 跳转到编辑页
	 */
	private void gotoEditAct(int type, ItemManagerInsertUpdate item) {
		if (type == 2) { // 新增
			// Only new projects get an id here, built from the current time in milliseconds; edits
			// keep the id cloned from the downloaded detail.
			item.setId(DateTime.getNowMillisecondString());
		}
		// The type and item are stored in the shared cache before the edit screen is launched.
		RouteDataCatchMgr.getInstance().initData(type,item);
		Intent intent = new Intent(this, ITMEditActivity.class);
		intent.putExtra("TYPE", type);
		startActivity(intent);
	}

	/**
	 * 查询项目列表
	 */
	private void downLoadItemList(){
		ItemManager itemM = new ItemManager();
		// The list query sends the company, user id and user-id list from the logged-in user's
		// info; the detail query below sends the same fields plus the project id.
		itemM.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		itemM.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		itemM.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
		// This progress dialog is closed in each of the four reply branches of
		// OnReceiveHandlerMsg.
		showProgressDlgNoReturn("项目信息下载中...");
		StartDataMgr.getInstance().downItemList(itemM);
	}

	/**
	 * 查询项目详细信息
	 */
	private void downLoadItemDetailById(String itemId){
		ItemManager itemM = new ItemManager();
		itemM.setId(itemId);
		itemM.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		itemM.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		itemM.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
		showProgressDlgNoReturn("项目信息下载中...");
		StartDataMgr.getInstance().downItemDetailById(itemM);
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the activity returns to the foreground, for example after the edit
		// screen finishes, so saved changes appear in the list.
		downLoadItemList();
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_list_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
			case 300003: // 数据下载成功
				closeProgressDlg();
				// A null or empty result is replaced by a new empty list, so the adapter and the
				// click handler never hold null, and a toast reports that there are no projects.
				itemInfolist = (List<ItemManagerSu>) StartDataMgr.mapList2ObjectList2((String) msg.obj, ItemManagerSu.class);
				if (itemInfolist == null || itemInfolist.size() == 0) {
					itemInfolist = new ArrayList<ItemManagerSu>();
					itemInfoAdapter.changeDataList(itemInfolist);
					showToast("没有项目信息");
				} else {
					itemInfoAdapter.changeDataList(itemInfolist);
				}
				break;
			case 300004:
				closeProgressDlg();
				showToast("数据取得失败！");
				break;
			case 300005: // 数据下载成功
				closeProgressDlg();
				ArrayList<ItemManager> itemInfolist2 = (ArrayList<ItemManager>)StartDataMgr.mapList2ObjectList2((String) msg.obj, ItemManager.class);
				if (itemInfolist2 == null || itemInfolist2.size() == 0) {
					showToast("项目详细信息取得失败！");
				} else {
					// Only the first element of the detail reply is used, opened in edit mode
					// (type 1).
					gotoEditAct(1, converToIMI(itemInfolist2.get(0)));
				}
				break;
			case 300006:
				closeProgressDlg();
				showToast("项目详细信息取得失败！");
				break;
		}
	}

	@Override
	protected void getParentParas() {

	}
}
