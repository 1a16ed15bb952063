/*
 * Shows each route as a row with its name, a spinner filled with its nodes and a checkbox tied to
 * the route's selected flag. In TYPE_SET mode checks are independent. In TYPE_SEL mode, checking
 * one route clears the flag on every other non-null route with a different id and redraws, so only
 * routes sharing that id stay checked.
 */
package com.jaltania.smgr.adapter.routeModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;

import java.util.List;

public class RouteSelSetAdapter extends BaseListAdapter {
	/**
	 * Fixed by the constructor; decides whether checking a box clears the other routes.
	 */
	private int setOrSel=TYPE_SET;
	public static final int TYPE_SET=0;
	public static final int TYPE_SEL=1;
	
	public RouteSelSetAdapter(Activity context, List<?> obj, int type) {
		super(context, obj);
		setOrSel=type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemRouteManager dto= (ItemRouteManager) dataList.get(position);
		View view=LayoutInflater.from(context).inflate(R.layout.route_selset_item, null);
		ViewHolder holder=new ViewHolder();
		holder.rname= (TextView) view.findViewById(R.id.rname);
		holder.pointspinner= ((FSpinner) view.findViewById(R.id.pointspinner));
		holder.btn_check= (CheckBox) view.findViewById(R.id.btn_check);
		holder.pointspinner.setDataList(dto.getItemRouteNodeList());
		holder.rname.setText(dto.getRouteName());
		if(dto.isSetSeleted())
		{
			holder.btn_check.setChecked(true);
		}
		// Attached after the initial setChecked, so restoring a saved check does not fire it and
		// clear the other routes.
		holder.btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dto.setSetSeleted(isChecked);
				if(setOrSel==TYPE_SEL&&isChecked)
				{
					setOnlySel(dto);
				}
			}
		});
		view.setTag(holder);
		return view;
	}
	
	private void setOnlySel(ItemRouteManager dto)
	{
		// Example: with routes A, B and C in select mode, checking B sets A and C to false.
		for(int i=0;i<dataList.size();i++)
		{
			ItemRouteManager r=(ItemRouteManager) dataList.get(i);
			if(r!=null&&!r.getId().equals(dto.getId()))
			{
				r.setSetSeleted(false);
			}
		}
		// The redraw makes the other rows reread their now-cleared flags.
		RouteSelSetAdapter.this.notifyDataSetChanged();
	}
	
	class ViewHolder
	{
		TextView rname;
		com.cn.jaltania.android.com.widget.FSpinner pointspinner;
		CheckBox btn_check;
	}
	public static final int MSG_REFRESH_DATA=30002;
}
