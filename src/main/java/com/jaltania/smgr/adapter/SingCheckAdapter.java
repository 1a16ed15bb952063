/*
 * Shows one row per shift of sign records, with separate sign-in and sign-out sections. In each
 * section every record gets its own checkbox, time, confirmation state and remark. Each checkbox
 * writes straight into its SignManager. The two select-all boxes pass "1" (sign-in) or "2"
 * (sign-out) to the shift's setAllCheck and then refresh the list, so getView rebuilds every row
 * from the updated model. Checked state therefore lives in the data objects, not in the views.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.SingCheckActivity.SignManagerShift;
import com.jaltania.smgr.dataEntry.bean.SignManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 班组成员班次列表适配器
 */
public class SingCheckAdapter extends BaseListAdapter {
	public static final int MSG_OPEN_SELEMB = 30002;

	public SingCheckAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SignManagerShift dto = (SignManagerShift) dataList.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.sing_check_item, null);
		ViewHolder holder = new ViewHolder();
		holder.rname = (TextView) view.findViewById(R.id.rname);
		holder.shift_time = (TextView) view.findViewById(R.id.shift_time);
		// 全选
		holder.signInCheckAll = (CheckBox) view.findViewById(R.id.check_inall);
		holder.signOutCheckAll = (CheckBox) view.findViewById(R.id.check_outall);
		// Initial checked states are set before the listeners are attached further down, so
		// filling the row does not itself trigger setAllCheck.
		holder.signInCheckAll.setChecked(dto.isAllCheckIn());
		holder.signOutCheckAll.setChecked(dto.isAllCheckOut());
		holder.signInCon = (LinearLayout) view.findViewById(R.id.signInCon);
		holder.signOutCon = (LinearLayout) view.findViewById(R.id.signOutCon);
		
		holder.all_signinly = (RelativeLayout) view.findViewById(R.id.all_signinly);
		holder.all_signoutly = (RelativeLayout) view.findViewById(R.id.all_signoutly);
		
		// A select-all bar is shown only when its list is non-null and holds at least one record.
		if(dto.getSingInList()!=null && dto.getSingInList().size()>=1){
			holder.all_signinly.setVisibility(View.VISIBLE);
		}else{
			holder.all_signinly.setVisibility(View.GONE);
		}
		if(dto.getSingOutList()!=null && dto.getSingOutList().size()>=1){
			holder.all_signoutly.setVisibility(View.VISIBLE);
		}else{
			holder.all_signoutly.setVisibility(View.GONE);
		}
		
		// 填充界面
		holder.rname.setText(getShitName(dto.getShift()));
		holder.shift_time.setText(dto.getStartiTime()+" 至 "+dto.getEndTime());
		
		// Sub-rows go into containers that are new on every call, since the whole row is freshly
		// inflated each time.
		makeSingInView(holder.signInCon,dto);
		makeSingOutView(holder.signOutCon,dto);
		
		holder.signInCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				setAllCheck("1",dto,isChecked);
			}
		});
		holder.signOutCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				setAllCheck("2",dto,isChecked);
			}
		});
		
		view.setTag(holder);
		return view;
	}
	
	private void setAllCheck(String type,SignManagerShift dto,boolean isChecked) {
		dto.setAllCheck(type,isChecked);
		// notifyDataSetChanged makes the list call getView again, so the child checkboxes are
		// redrawn from whatever setAllCheck left in the records.
		notifyDataSetChanged();
	}

	/**
	 * Inflates one sub-row per sign-in record into signInCon, keeping record order; a null list
	 * adds nothing.
	 */
	private void makeSingInView(LinearLayout signInCon,SignManagerShift dto) {
		ArrayList<SignManager> inList = dto.getSingInList();
		if(inList == null){
			return;
		}
		for(final SignManager sm : inList){
			View contentView = LayoutInflater.from(context).inflate(R.layout.sing_check_subitem, null);
			CheckBox check_uname = (CheckBox) contentView.findViewById(R.id.check_uname);
			// The box is set from the model before its listener is attached, so only later changes
			// write back through setCheck.
			check_uname.setChecked(sm.isCheck());
			check_uname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					sm.setCheck(isChecked);
				}
			});
			check_uname.setText(sm.getUserName());
			TextView stime = (TextView) contentView.findViewById(R.id.stime);
			stime.setText(sm.getSignTime());
			TextView state = (TextView) contentView.findViewById(R.id.state);
			// Text and colour come from the director's confirmation state: "1" shows 同意 in green,
			// "2" shows 不同意 in red, and anything else shows 未确认 in white.
			state.setText(getStateStr(sm.getConfirmStateDirector()));
			state.setTextColor(getStatColor(sm.getConfirmStateDirector()));
			
			TextView sing_remark = (TextView) contentView.findViewById(R.id.sing_remark);
			sing_remark.setText(sm.getConfirmRemarkDirector());
			
			signInCon.addView(contentView);
		}
		
	}
	
	/**
	 * Same as makeSingInView, but for the sign-out list and container.
	 */
	private void makeSingOutView(LinearLayout signOutCon,SignManagerShift dto) {
		ArrayList<SignManager> outList = dto.getSingOutList();
		if(outList == null){
			return;
		}
		for(final SignManager sm : outList){
			View contentView = LayoutInflater.from(context).inflate(R.layout.sing_check_subitem, null);
			CheckBox check_uname = (CheckBox) contentView.findViewById(R.id.check_uname);
			check_uname.setChecked(sm.isCheck());
			check_uname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					sm.setCheck(isChecked);
				}
			});
			check_uname.setText(sm.getUserName());
			TextView stime = (TextView) contentView.findViewById(R.id.stime);
			stime.setText(sm.getSignTime());
			TextView state = (TextView) contentView.findViewById(R.id.state);
			state.setText(getStateStr(sm.getConfirmStateDirector()));
			state.setTextColor(getStatColor(sm.getConfirmStateDirector()));
			
			TextView sing_remark = (TextView) contentView.findViewById(R.id.sing_remark);
			sing_remark.setText(sm.getConfirmRemarkDirector());
			
			signOutCon.addView(contentView);
		}
		
	}
	
	/**
	 * Any state other than "1" or "2", null included, falls back to white.
	 */
	private int getStatColor(String st) {
		int c = Color.WHITE; 
		if("1".equals(st)){
			c = Color.GREEN;
		}else if("2".equals(st)){
			c = Color.RED;
		}
		return c;
	}

	private String getStateStr(String st) {
		String buff = "未确认";
		if("1".equals(st)){
			buff = "同意";
		}else if("2".equals(st)){
			buff = "不同意";
		}
		return buff;
	}

	class ViewHolder {
		TextView rname;
		TextView shift_time;
		
		CheckBox signInCheckAll;
		CheckBox signOutCheckAll;
		
		LinearLayout signInCon;
		LinearLayout signOutCon;
		RelativeLayout all_signinly;
		RelativeLayout all_signoutly;
	}

	/**
	 * Rows are not selectable as a whole; only their checkboxes respond.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	/**
	 * Shift ids "1" to "5" become A班 to E班 with a full-width colon; other values give an empty
	 * label.
	 */
	private String getShitName(String shitid) {
		String shitname = "";
		if ("1".equals(shitid)) {
			shitname = "A班：";
		} else if ("2".equals(shitid)) {
			shitname = "B班：";
		}else if ("3".equals(shitid)) {
			shitname = "C班：";
		}else if ("4".equals(shitid)) {
			shitname = "D班：";
		}else if ("5".equals(shitid)) {
			shitname = "E班：";
		} else {
			shitname = "";
		}
		return shitname;
	}

}
