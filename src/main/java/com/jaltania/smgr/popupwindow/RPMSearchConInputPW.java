/*
 * Popup that collects three filter conditions (type, review state and processing state) from fixed
 * option lists and passes them to a PopupWindowsCloseListener. initEvents builds the lists and
 * binds each spinner, looking a spinner up again if initViews left it null. On ok, any "-1" ("全选")
 * choice becomes null before the listener call and the popup closes. Cancel only resets the
 * spinners to their first option.
 */
package com.jaltania.smgr.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.jaltania.smgr.BasePopupWindow;
import com.jaltania.smgr.R;

import java.util.ArrayList;

public class RPMSearchConInputPW extends BasePopupWindow implements
		View.OnClickListener {

	private TextView cancel;
	private TextView ok;
	private FSpinner typespinner;
	private FSpinner spspinner;
	private FSpinner clspinner;

	private PopupWindowsCloseListener popupWindowsCloseListener;
	private ArrayList<CodeSet> typeDataList = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> spDataList = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> clpeDataList = new ArrayList<CodeSet>();

	public RPMSearchConInputPW(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(
				R.layout.rpm_search_con_input_pop, null), w, h);
		update();
	}

	@Override
	public void init() {
	}

	private void initFilterDataList() {
		// New lists are built on each call, so the spinners get fresh copies of the fixed options.
		typeDataList = new ArrayList<CodeSet>();
		spDataList = new ArrayList<CodeSet>();
		clpeDataList = new ArrayList<CodeSet>();

		// Each list starts with code "-1" at index 0, which onClick turns into null and
		// cleatFilterData selects to reset.
		typeDataList.add(new CodeSet("-1", "全选"));
		typeDataList.add(new CodeSet("0", "二维码损坏"));
		typeDataList.add(new CodeSet("1", "其他"));

		spDataList.add(new CodeSet("-1", "全选"));
		// Review codes follow the labels: "0" not yet reviewed, "1" approved, "2" rejected.
		spDataList.add(new CodeSet("0", "未审核"));
		spDataList.add(new CodeSet("1", "审核通过"));
		spDataList.add(new CodeSet("2", "审核驳回"));
		clpeDataList.add(new CodeSet("-1", "全选"));
		clpeDataList.add(new CodeSet("0", "未处理"));
		clpeDataList.add(new CodeSet("1", "已处理"));
	}

	@Override
	public void initViews() {
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		typespinner = (FSpinner) findViewById(R.id.typespinner);
		spspinner = (FSpinner) findViewById(R.id.spspinner);
		clspinner = (FSpinner) findViewById(R.id.clspinner);
	}

	@Override
	public void initEvents() {
		initFilterDataList();
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// 查询条件
		if (typespinner != null) {
			// If initViews left a spinner unset, it is looked up here before getting its options.
			typespinner.setDataList(typeDataList);
		} else {
			typespinner = (FSpinner) findViewById(R.id.typespinner);
			typespinner.setDataList(typeDataList);
		}

		if (spspinner != null) {
			spspinner.setDataList(spDataList);
		} else {
			spspinner = (FSpinner) findViewById(R.id.spspinner);
			spspinner.setDataList(spDataList);
		}

		if (clspinner != null) {
			clspinner.setDataList(clpeDataList);
		} else {
			clspinner = (FSpinner) findViewById(R.id.clspinner);
			clspinner.setDataList(clpeDataList);
		}
	}

	public interface PopupWindowsCloseListener {
		public void setSearchCon(String type, String spStat, String clStat);
	}

	public void setPopupWindowsListener(
			PopupWindowsCloseListener popupWindowsCloseListener) {
		this.popupWindowsCloseListener = popupWindowsCloseListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: // 确定按钮
			if (popupWindowsCloseListener != null) {
					String type=typespinner.getSelectedVaule();
					String spStat=spspinner.getSelectedVaule();
					String clStat=clspinner.getSelectedVaule();
					
					// Each "-1" becomes null on its own. For example, type "0" with the other two
					// left on "全选" sends setSearchCon("0", null, null).
					if("-1".equals(type)){
						type=null;
					}
					if("-1".equals(spStat)){
						spStat=null;
					}
					if("-1".equals(clStat)){
						clStat=null;
					}
					
					popupWindowsCloseListener
							.setSearchCon(type,spStat,clStat);
			}
			// The popup closes even when no listener is set, which drops the selection.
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
		// Index 0 holds the "-1" ("全选") option in all three lists.
		typespinner.setSelection(0);
		spspinner.setSelection(0);
		clspinner.setSelection(0);
	}
}
