/*
 * Shows each BespeakManager as a row with its appointment date and the number of bookings still
 * available.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.BespeakManager;

import java.util.List;

public class WKOOrderListAdapter extends BaseListAdapter {

	public WKOOrderListAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BespeakManager dto = (BespeakManager) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		// Each row is inflated fresh and convertView is not read.
		View view = LayoutInflater.from(context).inflate(R.layout.wko_order_list_item, null);
		holder.date = (TextView) view.findViewById(R.id.date);
		holder.ordernum = (TextView) view.findViewById(R.id.ordernum);
		holder.date.setText(dto.getBespeakDate());
		int canNum = dto.getCanOrderNum();
		
		// The count is shown in brackets, so 3 open slots reads 可预约数[3]; zero or negative values
		// print unchanged.
		holder.ordernum.setText("可预约数["+canNum+"]");
		view.setTag(holder);
		return view;
	}
	
	class ViewHolder {
		TextView date;
		TextView ordernum;
	}

}
