/*
 * Shows ISPCheckActivity.IspInfo entries as rows with a node name and a time. Both strings are
 * placed into the row as returned, without formatting.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ISPCheckActivity;

import java.util.List;

public class IspPpWPointListAdapter extends BaseListAdapter {
	
	public IspPpWPointListAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry in dataList must be an IspInfo, or this cast throws ClassCastException.
		final ISPCheckActivity.IspInfo dto = (ISPCheckActivity.IspInfo) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.ispcheck_one_route_point_item, null);
		holder.pname1 = (TextView) view.findViewById(R.id.pname);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.pname1.setText(dto.getNodeName());
		holder.time.setText(dto.getTime());
		
		view.setTag(holder);
		return view;
	}

	class ViewHolder {
		TextView pname1;
		TextView time;
		TextView state;
	}
}
