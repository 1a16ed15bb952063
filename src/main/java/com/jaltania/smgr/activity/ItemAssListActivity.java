/*
 * Shows the logged-in user's assessment records as a list and hands the chosen record to
 * ItemAssInputActivity through the static currAssInfo rather than through the Intent. getShowData
 * first clears that selection and then asks StartDataMgr for the list, passing the user id, item
 * id and company id. The reply comes back to OnReceiveHandlerMsg, which closes the progress dialog
 * and swaps the parsed records into the adapter. Tapping a row stores that record and opens the
 * input screen. The button opens the same screen with whatever selection is current at that
 * moment.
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
import com.jaltania.smgr.dataEntry.bean.Item.ItemAssessment;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

public class ItemAssListActivity extends ComBaseAct implements View.OnClickListener{

	/**
	 * 在这个界面，是可以传临时数据的
	 * 仅在界面展示，直接进入下一步，更新或生成记录的信息
	 */
	private ListView com_listv;
	
	public Button btn_toinput;
	
	protected List<ItemAssessment> itemAssInfolist = new ArrayList<ItemAssessment>();
	
	private ComOneSimInfoAdapter dataListAdapter = null;
	
	/**
	 * 当前选中的考核信息，供编辑界面使用
	 */
	private static ItemAssessment currAssInfo = null;
	
	@Override
	protected void findViews() {
		super.findViews();
		
		com_listv = (ListView)findViewById(R.id.com_listv);	
				
		btn_toinput = (Button)findViewById(R.id.btn_toinput);
	}
	
    @Override
    protected void setViews() {
    	
    	tv_head.setText("考核");
    	
    	btn_toinput.setOnClickListener(this);
    	btn_toinput.setText("新建考核");    	

    	/**初始化List*/
    	dataListAdapter = new ComOneSimInfoAdapter(ItemAssListActivity.this,itemAssInfolist);
    	com_listv.setAdapter(dataListAdapter); 
    	
    	com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes itemAssInfolist, which reFreshList hands to the adapter as
				// its list, so rows and entries line up.
				ItemAssessment notic = itemAssInfolist.get(position);
				setCurrAssInfo(notic);
				gotoEditeAct();
			}
		});
    	
    }
    
    public static ItemAssessment getCurrAssInfo() {
		return currAssInfo;
	}

	public static void setCurrAssInfo(ItemAssessment currAuitInfo) {
		ItemAssListActivity.currAssInfo = currAuitInfo;
	}
	
	private void gotoEditeAct(){
		Intent intent1 = new Intent(ItemAssListActivity.this,ItemAssInputActivity.class);
		startActivity(intent1);
	}
	
	/**
	 * 下载信息
	 */
	private void downItemAssList(){
		showProgressDlgNoReturn("信息下载更新中...");
		
		ItemAssessment param = new ItemAssessment();
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		
		StartDataMgr.getInstance().downItemAssList(param);
	}
	@Override
	protected void getParentParas() {

	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void getShowData() {
		// The selection is cleared before each load, so a "new" click that follows does not carry
		// over a stale record.
		setCurrAssInfo(null);
		downItemAssList();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wkio_list_act;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(ItemAssListActivity.this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {		
		switch(msg.what){			
			case 300003:
				closeProgressDlg();
				// msg.obj must be the String reply, which mapList2ObjectList turns into
				// ItemAssessment objects.
				List<ItemAssessment> dataList = (List<ItemAssessment>)StartDataMgr.mapList2ObjectList((String)msg.obj, ItemAssessment.class);
				reFreshList(dataList);
				StartDataMgr.getInstance().setCurrNtm(null);
				break;		
			case 300004:
				this.closeProgressDlg();
				Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
				break;		
		}	
	}
	
	
	private void reFreshList(List<ItemAssessment> datalist){
		// A null reply becomes an empty list, so the adapter never receives null and the
		// empty-list toast below reports it.
		itemAssInfolist = datalist != null ? datalist : new ArrayList<ItemAssessment>();
		
		// The adapter is created in setViews, so a reply that arrives before that only replaces
		// the field.
		if (dataListAdapter != null)
		{
			if(itemAssInfolist != null){
				dataListAdapter.changeDataList(itemAssInfolist);
				dataListAdapter.notifyDataSetChanged();
				if(itemAssInfolist.size()==0){
					Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_toinput:
				gotoEditeAct();
				break;
			default:
				break;
		}
	}
}
