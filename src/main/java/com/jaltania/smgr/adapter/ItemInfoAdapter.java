/*
 * Lists ItemManagerSu items by name. Each row has a config button that opens ItemCfgInputActivity
 * for that item, passing its id and name as intent extras.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.routeModle.ItemCfgInputActivity;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManagerSu;

import java.util.List;

public class ItemInfoAdapter extends BaseListAdapter {
	
	public ItemInfoAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemManagerSu dto = (ItemManagerSu) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_item, null);
		holder.item_name = (TextView) view.findViewById(R.id.item_name);
		
		holder.btn_toconfig = (Button) view.findViewById(R.id.btn_toconfig);
		// The listener captures this row's dto, so the button always opens the config screen for
		// the item in its own row.
		holder.btn_toconfig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toCfgInputAct(dto.getId(),dto.getNames());
				
			}
		});
		view.setTag(holder);
		holder.item_name.setText(dto.getNames());
		return view;
	}
	
	
	/**
	 * The intent is started from the adapter's Activity context. The "ITEM_ID" and "ITEM_NAME"
	 * keys must match the ones the target activity reads.
	 */
	private void toCfgInputAct(String itemId,String itemName){
		Intent intent1 = new Intent(context,ItemCfgInputActivity.class);
		intent1.putExtra("ITEM_ID", itemId);
		intent1.putExtra("ITEM_NAME", itemName);
		context.startActivity(intent1);
	}

	class ViewHolder {
		TextView item_name;// 项目名称
		Button btn_toconfig;
	}
}
