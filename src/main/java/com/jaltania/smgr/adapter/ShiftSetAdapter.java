/*
 * Shows one row per team-member shift record: the shift's letter label, its start and end times,
 * and a spinner of members for that shift. A button on each row asks the host ComBaseAct to open
 * member selection for that shift. Rows themselves are not clickable list items, so interaction
 * happens only through the button and the spinner.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.activity.ShiftSetActivity;
import com.jaltania.smgr.dataEntry.bean.Item.ItemTeamMemberShiftManager;

import java.util.List;

/**
 * 班组成员班次列表适配器
 */
public class ShiftSetAdapter extends BaseListAdapter {
	/**
	 * Message code posted to the host with the shift id when the set-member button is tapped.
	 */
	public static final int MSG_OPEN_SELEMB = 30002;

	public ShiftSetAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemTeamMemberShiftManager dto = (ItemTeamMemberShiftManager) dataList
				.get(position);
		// A fresh row is inflated on every call and convertView is not read.
		View view = LayoutInflater.from(context).inflate(
				R.layout.shift_set_item, null);
		ViewHolder holder = new ViewHolder();
		holder.rname = (TextView) view.findViewById(R.id.rname);
		holder.shift_time = (TextView) view.findViewById(R.id.shift_time);
		holder.btn_setmb = (TextView) view.findViewById(R.id.btn_setmb);
		holder.pointspinner = (FSpinner) view.findViewById(R.id.pointspinner);
		// 填充界面
		holder.rname.setText(getShitName(dto.getShift()));
		holder.shift_time.setText(dto.getStartDateTime()+" 至 "+dto.getEndDateTime());
		holder.btn_setmb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSelectMb(dto);
			}
		});
		
		// The spinner's options come from ShiftSetActivity's static lookup for this row's shift
		// id.
		holder.pointspinner.setDataList(ShiftSetActivity.getShifMbList(dto.getShift()));
		view.setTag(holder);
		return view;
	}

	private void openSelectMb(ItemTeamMemberShiftManager dto) {
		((ComBaseAct) context).sendMsg(MSG_OPEN_SELEMB, dto.getShift());
	}

	class ViewHolder {
		TextView rname;
		TextView shift_time;
		TextView btn_setmb;
		FSpinner pointspinner;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position keeps list rows from being selected or clicked as a
		// whole.
		return false;
	}
	
	/**
	 * Maps shift ids "1" to "5" to labels A班 to E班 with a full-width colon; any other value, null
	 * included, gives an empty label.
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
