/*
 * Lists the points already chosen for a route, each with up, down and delete buttons. Up and down
 * swap the point with its neighbour in the shared data list and redraw. Delete removes it, redraws
 * and sends MSG_REFRESH_DATA to the hosting activity, which is cast to ComBaseAct and so must be
 * one.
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

import java.util.Collections;
import java.util.List;

/**
 * 线路中已选点的适配器
 */
public class SeletedPointInfoAdapter extends BaseListAdapter {
	public SeletedPointInfoAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read per row so the first and last rows can hide the arrow that would move past an end;
		// with a single point, position 0 is also allSize-1, so both arrows are hidden.
		final int allSize=dataList.size();
		final ItemInspectionNodeManager dto = (ItemInspectionNodeManager) dataList.get(position);
		View view=LayoutInflater.from(context).inflate(R.layout.item_sspoint_list_item, null);
		ViewHolder holder=new ViewHolder();
		holder.point_name= (TextView) view.findViewById(R.id.point_name);
		holder.btn_up=(Button) view.findViewById(R.id.btn_up);
		holder.btn_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is this row's index when it was drawn; every move redraws, so the
				// captured indices are refreshed before the next click.
				movePointIndex(0,position);
			}
		});
		holder.btn_down=(Button) view.findViewById(R.id.btn_down);
		holder.btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				movePointIndex(1, position);
			}
		});
		holder.btn_del=(Button) view.findViewById(R.id.btn_del);
		holder.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePoint(dto);
			}
		});
		holder.btn_up.setVisibility(View.VISIBLE);
		holder.btn_down.setVisibility(View.VISIBLE);
		if(position==0)
		{
			holder.btn_up.setVisibility(View.INVISIBLE);
		}
		if(position==allSize-1)
		{
			holder.btn_down.setVisibility(View.INVISIBLE);
		}
		holder.point_name.setText(dto.getNodeName());
		view.setTag(holder);
		return view;
	}
	
	/**
	 * 剔除该点
	 * @param dto
	 */
	private void deletePoint(ItemInspectionNodeManager dto)
	{
		// Removal keeps the remaining points in order, and the local redraw happens before the
		// host is told.
		dataList.remove(dto);
		SeletedPointInfoAdapter.this.notifyDataSetChanged();
		((ComBaseAct)context).sendMsg(SeletedPointInfoAdapter.MSG_REFRESH_DATA);
	}
	
	/**
	 * 按照选择的方式向上或者向下移动索引位置 
	 * @param set 0向上，其他向下
	 * @param position
	 */
	private void movePointIndex(int set,int position)
	{
		// 0 moves up, anything else down; e.g. position 2 moving up swaps items 2 and 1, while
		// moving the first row up changes nothing but still redraws.
		if(set==0)
		{
			if(position>0)
			{
				Collections.swap(dataList, position, position-1);
			}
		}else
		{
			if(position<dataList.size()-1)
			{
				Collections.swap(dataList, position, position+1);
			}
		}
		SeletedPointInfoAdapter.this.notifyDataSetChanged();
	}
	
	class ViewHolder
	{
		TextView point_name;
		Button btn_up;
		Button btn_down;
		Button btn_del;
	}
	/**
	 * 线路添加线路的更新
	 */
	public static final int MSG_REFRESH_DATA=40002;
}
