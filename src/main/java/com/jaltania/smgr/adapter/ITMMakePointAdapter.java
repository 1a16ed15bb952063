/*
 * Lists inspection points by name, each with a delete button. Before deleting, it asks
 * RouteDataCatchMgr whether the point is assigned to a route. If it is, the hosting ComBaseAct is
 * told to send MSG_DELET_POINT_ERR and the list is left unchanged. Otherwise the point is removed
 * from dataList and the list is redrawn.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.activity.routeModle.RouteDataCatchMgr;
import com.jaltania.smgr.dataEntry.bean.Item.ItemInspectionNodeManager;

import java.util.List;

public class ITMMakePointAdapter extends BaseListAdapter {
	public static final int MSG_DELET_POINT_ERR = 40005;
	public ITMMakePointAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The final record is captured by the button's listener, so each row's button deletes its
		// own point.
		final ItemInspectionNodeManager dto = (ItemInspectionNodeManager) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_mspoint_list_item, null);
		holder.point_name = (TextView) view.findViewById(R.id.point_name);
		holder.btn_del = (Button) view.findViewById(R.id.btn_del);
		holder.btn_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deletePoint(dto);
				
			}
		});
		view.setTag(holder);
		holder.point_name.setText(dto.getNodeName());
		return view;
	}
	
	
	private void deletePoint(ItemInspectionNodeManager dto){
		if(RouteDataCatchMgr.getInstance().isSetToRoute(dto)){
			((ComBaseAct)context).sendMsg(MSG_DELET_POINT_ERR);
		}else {
			// List.remove(Object) removes the first element equal to dto.
			dataList.remove(dto);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView point_name;
		Button btn_del;//删除 
	}
}
