/*
 * Popup that collects search conditions for a manager's list (an item, a start and end date, and a
 * processing state) and passes them to a PopupMgrWindowsCloseListener. initEvents builds the fixed
 * state options and binds the spinners and date fields. setItemList replaces the item options. On
 * ok, "-1" choices and empty date pairs become null before the listener call; cancel resets every
 * field and keeps the popup open.
 */
package com.jaltania.smgr.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.MyDateInputOnClickListener;
import com.jaltania.smgr.BasePopupWindow;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.ItemManagerAbbreviation;

import java.util.ArrayList;
import java.util.List;

public class RPMSearchConInputForMgrPW extends BasePopupWindow implements
		View.OnClickListener {

	private TextView cancel;
	private TextView ok;
	private FSpinner itemspinner;
	private EditText start_date;
	private EditText end_date;
	private FSpinner clspinner;

	private PopupMgrWindowsCloseListener popupWindowsCloseListener;
	/**
	 * The item spinner gets this same list object in initEvents, so setItemList edits it in place
	 * and then pushes it with changeDataList.
	 */
	private ArrayList<CodeSet> itemDataList = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> clpeDataList = new ArrayList<CodeSet>();

	private List<ItemManagerAbbreviation> itemList=new ArrayList<ItemManagerAbbreviation>();

	public RPMSearchConInputForMgrPW(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(
				R.layout.rpm_search_con_input_formgr_pop, null), w, h);
		update();
	}

	@Override
	public void init() {
	}

	private void initFilterDataList() {
		// Replaces itemDataList with a new empty list, so items added by an earlier setItemList
		// call are not in the list the spinner gets here.
		itemDataList = new ArrayList<CodeSet>();
		clpeDataList = new ArrayList<CodeSet>();
		// Code "-1" at index 0 stands for all states; onClick turns it into null and
		// cleatFilterData selects it to reset.
		clpeDataList.add(new CodeSet("-1", "全选"));
		clpeDataList.add(new CodeSet("0", "未处理"));
		clpeDataList.add(new CodeSet("1", "已处理"));
	}

	@Override
	public void initViews() {
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		itemspinner = (FSpinner) findViewById(R.id.itemspinner);
		start_date = (EditText) findViewById(R.id.start_date);
		end_date = (EditText) findViewById(R.id.end_date);
		clspinner = (FSpinner) findViewById(R.id.clspinner);
	}

	@Override
	public void initEvents() {
		initFilterDataList();
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// If initViews has not set the field, it is looked up here so the date touch listener goes
		// onto the field from the layout.
		if (start_date == null) {
			start_date = (EditText) findViewById(R.id.start_date);
		}
		start_date.setOnTouchListener(new MyDateInputOnClickListener(mContext,
				start_date));
		if (end_date == null) {
			end_date = (EditText) findViewById(R.id.end_date);
		}
		end_date.setOnTouchListener(new MyDateInputOnClickListener(mContext,
				end_date));
		
		// Same fallback lookup for each spinner before it gets its options.
		if (itemspinner != null) {
			itemspinner.setDataList(itemDataList);
		} else {
			itemspinner = (FSpinner) findViewById(R.id.itemspinner);
			itemspinner.setDataList(itemDataList);
		}

		if (clspinner != null) {
			clspinner.setDataList(clpeDataList);
		} else {
			clspinner = (FSpinner) findViewById(R.id.clspinner);
			clspinner.setDataList(clpeDataList);
		}
	}

	/**
	 * Rebuilds the item options with "-1" ("全选") first, then one option per entry, using its id as
	 * the code and its item name as the label. A null list leaves only the "全选" option.
	 */
	public void setItemList(List<ItemManagerAbbreviation> itemList){
		itemDataList.clear();
		itemDataList.add(new CodeSet("-1", "全选"));
		for (int i = 0; itemList != null && i < itemList.size(); i++) {
			ItemManagerAbbreviation ia=itemList.get(i);
			itemDataList.add(new CodeSet(ia.getId(), ia.getItemName()));
		}
		// The spinner is refreshed only if it has already been looked up; otherwise the new
		// options reach it through initEvents.
		if (itemspinner != null) {
			itemspinner.changeDataList(itemDataList);
		}
	}
	
	public interface PopupMgrWindowsCloseListener {
		public void setSearchConForMgr(String item, String start_date,
                                       String end_date, String clStat);
	}

	public void setPopupWindowsListener(
			PopupMgrWindowsCloseListener popupWindowsCloseListener) {
		this.popupWindowsCloseListener = popupWindowsCloseListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: // 确定按钮
			if (popupWindowsCloseListener != null) {
					String item=itemspinner.getSelectedVaule();
					String startD=start_date.getText().toString();
					String endD=end_date.getText().toString();
					String clstat=clspinner.getSelectedVaule();
					
					// The first option "-1" means no item filter, so the listener gets null.
					if("-1".equals(item)){
						item=null;
					}
					// If both dates are blank, both become null and no range is sent. If only one
					// is blank, it becomes today's date in yyyy-MM-dd form. For example, a blank
					// start and a filled end give a range from today to that end date.
					if(StringTools.isBlank(startD)&&StringTools.isBlank(endD)){
						startD=null;
						endD=null;
					}else{
						if(StringTools.isBlank(startD)){
							startD=StringTools.getCurrTimeStr("yyyy-MM-dd");
						} 
						if(StringTools.isBlank(endD)){
							endD=StringTools.getCurrTimeStr("yyyy-MM-dd");
						} 
					}
					if("-1".equals(clstat)){
						clstat=null;
					}
					
					popupWindowsCloseListener
							.setSearchConForMgr(item,startD,endD,clstat);
			}
			// The popup closes whether or not a listener is set, so with no listener the
			// conditions are simply dropped.
			dismiss();
			break;
		case R.id.cancel:
			// 清除查询条件
			cleatFilterData();
			break;
		default:
			break;
		}
	}

	private void cleatFilterData() {
		// Index 0 is the "全选" option in both spinners because of how their lists are built.
		itemspinner.setSelection(0);
		start_date.setText("");
		end_date.setText("");
		clspinner.setSelection(0);
	}
}
