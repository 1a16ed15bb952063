/*
 * Lists points not yet on the route, each with a name and an add button. Add marks the point with
 * setSet(true), then sends MSG_ADDPOINT_REFRESH_DATA with its id to the hosting activity, which is
 * cast to ComBaseAct. This adapter does not remove the point from its own list.
 */
package com.jaltania.smgr.adapter.routeModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.dataEntry.bean.Item.ItemInspectionNodeManager;

import java.util.List;

/**
 * 尚未添加到线路中的适配器
 */
public class WaitSelPointInfoAdapter extends BaseListAdapter {
	public WaitSelPointInfoAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemInspectionNodeManager dto= (ItemInspectionNodeManager) dataList.get(position);
		ViewHolder holder=new ViewHolder();
		View view=LayoutInflater.from(context).inflate(R.layout.item_wspoint_list_item, null);
		holder.point_name= (TextView) view.findViewById(R.id.point_name);
		holder.btn_sel=(Button) view.findViewById(R.id.btn_sel);
		view.setTag(holder);
		holder.btn_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the message goes out, so the host sees the point already
				// marked.
				dto.setSet(true);
				((ComBaseAct)context).sendMsg(MSG_ADDPOINT_REFRESH_DATA,dto.getId());
			}
		});
		holder.point_name.setText(dto.getNodeName());
		return view;
	}
	class ViewHolder
	{
		TextView point_name;
		Button btn_sel;
	}
	
	/**
	 * 点击添加时候，更新自身+ refresh selete list
	 */
	public static final int MSG_ADDPOINT_REFRESH_DATA=40001;
}
