/*
 * Activity that downloads per-person attendance statistics for an item id, shows them in a panel
 * table, and submits the checked records as director confirmations with a remark. getParentParas
 * picks the item id and start type, findViews builds the adapter over 30 empty placeholder rows,
 * and setViews starts the download through StartDataMgr. Handler messages arrive in
 * OnReceiveHandlerMsg, which parses the downloaded string into dataList and rebuilds the table
 * rows from it. dataList is shared: row taps, check boxes, select-all and submission all read it
 * by position, and its beans carry the checked flag. A "FROMMGR" start type turns the screen
 * read-only.
 */
package com.jaltania.smgr.activity.SignStatistics;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.plist.lib.AbstractPanelListAdapter;
import com.jaltania.plist.lib.PanelListLayout;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr.OnePepSignInfoAct;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailed;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailedList;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.SignCheckRemarkInputPW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: SignStatisticSubForDir 
 * @Description: 考勤汇总提交
 *
 */
public class SignStatisticSubForDir extends ComBaseAct {

	private PanelListLayout pl_root;
	private ListView lv_content;
	/**
	 * Row maps keyed "A".."F", "LT10".."LT18X" and "LE10".."LE18X"; this list is given to the
	 * adapter constructor, and updateShowData refills it in place before notifying the adapter.
	 */
	private List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();
	/**
	 * Replaced in updateShowData by the adapter's own column list, which is then refilled with one
	 * bean per row.
	 */
	private List<Object> columnList = new ArrayList<Object>();
	private SignStatisticListAdapter adapter;
	
    private SignCheckRemarkInputPW signCheckRemarkInputPW;
    
    /**
     * Read from the "STYPE" extra; "FROMMGR" disables row checking and hides the submit button.
     */
    private String StartType = "";
    
    /**
     * From the "ITEMID" extra, falling back to the logged-in user's item id when blank.
     */
    private String itemId = "";
    
    /**
     * Stays null until the download is handled; its index i matches table row i because
     * updateShowData adds rows in list order.
     */
    private ArrayList<SignStatisticsDetailed> dataList = null;
    /**
     * Static so OnePepSignInfoAct can read the opened record through getOneSatticInfo without
     * intent extras; it keeps the last record opened.
     */
    private static SignStatisticsDetailed currOne = null;
	@Override
	protected void getParentParas() {
		if(getIntent() != null){
			StartType = getIntent().getStringExtra("STYPE");
			itemId = getIntent().getStringExtra("ITEMID");
		}
		
		if(StringTools.isBlank(itemId)){
			itemId = StartDataMgr.getInstance().getUserInfo().getItemId();
		}
	}

	/**
	 * Query bean carries the item id and the user's company id; the progress dialog shown here is
	 * closed by each handled handler case.
	 */
	private void downLoadAprList(){
		SignStatisticsDetailed param = new SignStatisticsDetailed();
		showProgressDlgNoReturn("信息下载更新中...");
		param.setItemId(itemId);
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		StartDataMgr.getInstance().downSingStatisForDir(param);
	}
	
	/**
	 * initView must run first because the adapter needs pl_root and lv_content, and the
	 * placeholder rows give the table a shape before data arrives.
	 */
	@Override
	protected void findViews() {
		super.findViews();
		initView();
		initContentDataList();
        adapter = new SignStatisticListAdapter(this, pl_root, lv_content,
                R.layout.plist_item_content, contentList);
        adapter.setCanCheck(true);
        if("FROMMGR".equals(StartType)){
        	adapter.setCanCheck(false);
        }
        adapter.setTitleAllOnCheckListener(new AbstractPanelListAdapter.TitleAllOnCheckListener() {
			
			@Override
			public void OnCheck(boolean isCheck) {
			    setAllSelect(isCheck);
			}
		});
   
        adapter.setColunItemOnClickListener(new AbstractPanelListAdapter.ColumItemOnCLickListener() {
			
			@Override
			public void ItemOnClick(int postion) {
				// Guards taps on placeholder rows while dataList is null or shorter than the
				// displayed rows.
				if(dataList != null && dataList.size() > postion && dataList.get(postion) instanceof SignStatisticsDetailed)
				toOpenOneSignAct(dataList.get(postion));
			}
		});
        
        adapter.setColumItemOnCheckListener(new AbstractPanelListAdapter.ColumItemOnCheckListener() {
			@Override
			public void ItemOnCheck(int postion, boolean isCheck) {
				// Same bounds guard as the tap listener; it only shows a toast with the person's
				// name and the new state.
				if(dataList != null && dataList.size() > postion)
		           Toast.makeText(context, dataList.get(postion).getSignUserName()+" = "+isCheck, Toast.LENGTH_SHORT).show();
			}
		});
        
        adapter.setInitPosition(0);
        adapter.setSwipeRefreshEnabled(true);
        // 16 column header labels, in the same order as the 16 keys of each row map.
        adapter.setRowDataList(getRowDataList());
        adapter.setTitle("考勤人");
        adapter.setTitleHeight(80);
        adapter.setTitleWidth(250);
        adapter.setOnRefreshListener(new CustomRefreshListener());
        pl_root.setAdapter(adapter);
        
        // Created here because setViews configures this popup.
        signCheckRemarkInputPW = new SignCheckRemarkInputPW(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}


	@Override
	protected void setViews() {
		// Download starts before the title and button are set up; its result is handled later in
		// OnReceiveHandlerMsg.
		downLoadAprList();
		tv_head.setText("考勤提交");
		if(rightTxtBtn != null){
			rightTxtBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					submConfirm();
				}
			});
			if("FROMMGR".equals(StartType)){
				rightTxtBtn.setVisibility(View.INVISIBLE);
			}
		}
		signCheckRemarkInputPW.setOutsideTouchable(true);
		// The remark entered in the popup triggers submission; the type argument is not used.
		signCheckRemarkInputPW.setPopupWindowsListener(new SignCheckRemarkInputPW.RemarkPopupWindowsListener() {
			@Override
			public void setRemark(String promark, String type) {
				submitSignData(promark);
			}
		});
	}

	
	/**
	 * Popup opens only when at least one row is checked; its type is reset to "" and it is centred
	 * over tv_head.
	 */
	private void submConfirm(){
		if(confirmInput()){
			signCheckRemarkInputPW.setType("");
			signCheckRemarkInputPW.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Stops at the first checked record; a null dataList or no checked record shows the error
	 * dialog and returns false.
	 */
	private boolean confirmInput(){
		boolean isSubmiteable = false;
		if(dataList != null){
			for(int i=0; i<dataList.size(); i++){
				if(dataList.get(i).isChecked()){
					isSubmiteable = true;
					break;
				}
			}
		}
		if(!isSubmiteable)showErrorDialog("请选择数据!");
		return isSubmiteable;
	}
	
	/**
	 * Stamps each checked record in place with the current user's id and name, state "1", the
	 * current time string and the remark, then sends them wrapped in a SignStatisticsDetailedList.
	 * For example, with 3 loaded records of which 2 are checked, the list holds those 2. The
	 * outcome arrives in OnReceiveHandlerMsg.
	 */
	public void submitSignData(String remark){
		showProgressDlgNoReturn("提交中...");
		String userId = StartDataMgr.getInstance().getUserInfo().getUserid();
		String name = StartDataMgr.getInstance().getUserInfo().getNames();
		String confirmStateDirector = "1";
		String dateStr = StringTools.getCurrDeTimeStr();
		String remarkStr = remark;
		
		ArrayList<SignStatisticsDetailed> subDataList = new ArrayList<SignStatisticsDetailed>();
		for(SignStatisticsDetailed data:dataList){
			if(data.isChecked()){
				Log.i(LOG_TAG, ""+data.getShowName());
				data.setUserIdDirector(userId);
				data.setUserNameDirector(name);
				data.setConfirmStateDirector(confirmStateDirector);
				data.setConfirmDateTimeDirector(dateStr);
				data.setConfirmRemarkDirector(remarkStr);
				subDataList.add(data);
			}
		}
		SignStatisticsDetailedList list = new SignStatisticsDetailedList();
		list.setList(subDataList);
		StartDataMgr.getInstance().submitSingStatisForDir(list);
	}
	
    private void initView(){
    	pl_root = (PanelListLayout) findViewById(R.id.id_pl_root);
    	lv_content = (ListView) findViewById(R.id.id_lv_content);
        // Row clicks are handled by the adapter's column listener, so this listener does nothing.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
    

    private List<String> getRowDataList(){
    	List<String> rowDataList = new ArrayList<String>();
    	rowDataList.add("A班");
    	rowDataList.add("B班");
    	rowDataList.add("C班");
    	rowDataList.add("D班");
    	rowDataList.add("E班");
    	rowDataList.add("F班");
    	rowDataList.add("迟10");
    	rowDataList.add("迟60");
    	rowDataList.add("迟120");
    	rowDataList.add("迟180");
    	rowDataList.add("迟18X");
    	rowDataList.add("早10");
    	rowDataList.add("早60");
    	rowDataList.add("早120");
    	rowDataList.add("早180");
    	rowDataList.add("早18X");
    	return rowDataList;
    }
    
    /**
     * 30 placeholder rows, each with all 16 keys mapped to an empty string.
     */
    private void initContentDataList(){
        for (int i = 0; i < 30; i++) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("A","");
            data.put("B", "");
            data.put("C", "");
            data.put("D", "");
            data.put("E", "");
            data.put("F", "");
            data.put("LT10", "");
            data.put("LT60", "");
            data.put("LT120", "");
            data.put("LT180", "");
            data.put("LT18X", "");
            data.put("LE10", "");
            data.put("LE60", "");
            data.put("LE120", "");
            data.put("LE180", "");
            data.put("LE18X", "");
            contentList.add(data);
        }
    }
    
    /**
     * Both lists are cleared and refilled in one pass, so contentList row i, column entry i and
     * dataList element i are the same record.
     */
    private void updateShowData(ArrayList<SignStatisticsDetailed> datalist){
    	contentList.clear();
    	columnList = adapter.getColumnDataList();
    	columnList.clear();
    	for(SignStatisticsDetailed data:datalist){
    		contentList.add(getLineData(data));
    		columnList.add(data);
    	}
        adapter.setColumnDataList(columnList);
        adapter.notifyDataSetChanged();
        //确保点击事件正常响应
        adapter.getColumnListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adapter.getColumnListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
    
    }
    
    /**
     * Returns the record last passed to toOpenOneSignAct, or null if none has been opened yet.
     */
    public static SignStatisticsDetailed getOneSatticInfo(){
    	return currOne;
    }
    /**
     * currOne must be set before starting the activity, which reads it back through
     * getOneSatticInfo.
     */
    private void toOpenOneSignAct(SignStatisticsDetailed one){
    	currOne = one;
    	Intent intent = new Intent(this, OnePepSignInfoAct.class);
    	startActivity(intent);
    }
    
    /**
     * Sets every bean's flag so that confirmInput and submitSignData see the same selection; with
     * a null dataList it only refreshes the adapter.
     */
    private void  setAllSelect(boolean isSelectAll) {
        if (dataList != null) {
            for (SignStatisticsDetailed data:dataList) {
            	data.setIsChecked(isSelectAll);
    		}
        }
		adapter.notifyDataSetChanged();
	}
    
    /**
     * Each value is turned into text by concatenating it with "" and passing the result to
     * StringTools.getString; a count of 2 becomes "2" under its key, for example "LT10".
     */
    private Map<String, String> getLineData(SignStatisticsDetailed sdata){
        Map<String, String> data = new HashMap<String, String>();
        Log.i(LOG_TAG, ""+sdata.getSignUserName()+":A="+StringTools.getString(sdata.getStatisticsA()+""));
        data.put("A",StringTools.getString(sdata.getStatisticsA()+""));
        data.put("B", StringTools.getString(sdata.getStatisticsB()+""));
        data.put("C", StringTools.getString(sdata.getStatisticsC()+""));
        data.put("D", StringTools.getString(sdata.getStatisticsD()+""));
        data.put("E", StringTools.getString(sdata.getStatisticsE()+""));
        data.put("F", StringTools.getString(sdata.getStatisticsF()+""));
        data.put("LT10", StringTools.getString(sdata.getLate10()+""));
        data.put("LT60", StringTools.getString(sdata.getLate60()+""));
        data.put("LT120", StringTools.getString(sdata.getLate120()+""));
        data.put("LT180", StringTools.getString(sdata.getLate180()+""));
        data.put("LT18X", StringTools.getString(sdata.getLate180Above()+""));
        data.put("LE10", StringTools.getString(sdata.getLeaveEarly10()+""));
        data.put("LE60", StringTools.getString(sdata.getLeaveEarly60()+""));
        data.put("LE120", StringTools.getString(sdata.getLeaveEarly120()+""));
        data.put("LE180", StringTools.getString(sdata.getLeaveEarly180()+""));
        data.put("LE18X", StringTools.getString(sdata.getLeaveEarly180Above()+""));
        return data;
    }
    
    /**
     * Builds one index string per row; 30 rows give "0" to "29".
     */
    private void initColumnDataList(){
        columnList = new ArrayList<Object>(contentList.size());
        for (int i = 0; i < contentList.size(); i++) {
            columnList.add(String.valueOf(i));
        }
    }

    /**
     * Replaces all rows with 499 maps (i from 1 to 499) keyed "1" to "7".
     */
    private void changeContentDataList(){
        contentList.clear();
        for (int i = 1; i < 500; i++) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("1", "第" + i + "第一个");
            data.put("2", "第" + i + "第二个");
            data.put("3", "第" + i + "第三个");
            data.put("4", "第" + i + "第四个");
            data.put("5", "第" + i + "第五个");
            data.put("6", "第" + i + "第六个");
            data.put("7", "第" + i + "第七个");
            contentList.add(data);
        }
    }
    
    /**
     * Inserts at index 5, which throws IndexOutOfBoundsException when contentList has fewer than 5
     * rows.
     */
    private void insertData(){
        Map<String, String> data = new HashMap<String, String>();
        data.put("1", "插入1");
        data.put("2", "插入2");
        data.put("3", "插入3");
        data.put("4", "插入4");
        data.put("5", "插入5");
        data.put("6", "插入6");
        data.put("7", "插入7");
        contentList.add(5, data);
    }
    
    /**
     * Pull-to-refresh only stops the spinner; it does not download again.
     */
    public class CustomRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
            adapter.getSwipeRefreshLayout().setRefreshing(false);
		}
    	
    }
    
    
    
	@Override
	protected void getShowData() {
		
	}

	@Override
	protected void setViewsShow() {
	
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plist_main;
	}

	/**
	 * StartDataMgr is initialised with this activity as its view owner.
	 */
	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}
	
	/**
	 * Every handled case first closes the progress dialog opened by downLoadAprList or
	 * submitSignData.
	 */
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
			case 300001: {
				closeProgressDlg();
				Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
				// After the success toast the screen leaves through gotoHome.
				gotoHome();
			} break;
			case 300002: {
				closeProgressDlg();
				// msg.obj carries the error text and must be non-null here.
				showErrorDialog(msg.obj.toString());
			} break;
			case 300003: {
				closeProgressDlg();

				// msg.obj must be a String; the parsed list replaces dataList even when null, so
				// taps and checks then see no data.
				dataList = (ArrayList<SignStatisticsDetailed>) StartDataMgr.mapList2ObjectList2((String)msg.obj, SignStatisticsDetailed.class);
				
				if((dataList == null) || (dataList.size() == 0)){
					// On an empty result only a toast is shown and the table keeps its previous
					// rows.
					showToast("没有考勤信息");
				}else{
					updateShowData(dataList);
				}
			} break;
			case 300004: {
				closeProgressDlg();
				Toast.makeText(context, "没有考勤信息！", Toast.LENGTH_SHORT).show();
			} break;
			default: {
			} break;
		}
	}
	
	
    /**
     * ListView多选模式回调，在ActionMode中显示已选数量
     */
    private class MultiChoiceModeCallback implements AbsListView.MultiChoiceModeListener {
        /**
         * Inflated on the first onCreateActionMode and reused by later action modes.
         */
        private TextView tv_selectedCount;
        private View actionBarView;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (actionBarView == null) {
                actionBarView = LayoutInflater.from(SignStatisticSubForDir.this).inflate(R.layout.plist_actionbar_listviewmultichoice, null);
                tv_selectedCount = (TextView) actionBarView.findViewById(R.id.id_tv_selectedCount);
            }
            mode.setCustomView(actionBarView);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the mode needs no update.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        	// Clears the list's check state when the action mode ends.
        	lv_content.clearChoices();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The count comes from the list's checked items, not from the beans in dataList.
            int selectedCount = lv_content.getCheckedItemCount();
            tv_selectedCount.setText(String.valueOf(selectedCount));
            ((ArrayAdapter) lv_content.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // No menu action is handled, so every click is reported as unhandled.
            return false;
        }
    }	
}
