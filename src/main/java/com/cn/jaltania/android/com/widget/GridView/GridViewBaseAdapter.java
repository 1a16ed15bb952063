/*
 * Fills grid cells from a list of GridBaseModuleInfo, caching each cell's three views in a
 * ViewHolder stored as the view's tag. Cells are inflated from itemLayoutId, which stays 0 until
 * setItemLayoutId is called, so it must be set before the grid asks for views.
 */
package com.cn.jaltania.android.com.widget.GridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltania.android.core.R;

import java.util.ArrayList;

/**
 * 栅格首页适配器：每格显示图标(iv_icon)、名称(icon_name)和角标数字(other_info，为空时隐藏)。
 * <p>The item layout, given by setItemLayoutId, must hold those three ids.
 */
public class GridViewBaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<GridBaseModuleInfo> dataList;
	private int textColor;// 名称文字颜色
	private int itemLayoutId;// 格子布局，用setItemLayoutId设置

	public GridViewBaseAdapter(Context context, ArrayList<GridBaseModuleInfo> dataList, int textColor) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.textColor = textColor;
	}

	public void setItemLayoutId(int itemLayoutId) {
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(itemLayoutId, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.icon_name);
			holder.number = (TextView) convertView.findViewById(R.id.other_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GridBaseModuleInfo info = dataList.get(position);
		if (info.getBgImage() != -1) {
			// The else branch clears the icon so a recycled cell doesn't keep the previous
			// module's image.
			holder.icon.setImageResource(info.getBgImage());
		} else {
			holder.icon.setImageDrawable(null);
		}
		holder.name.setText(info.getName());
		holder.name.setTextColor(textColor);
		// The layout may lack other_info, which leaves the badge view null. A null or
		// whitespace-only number hides the badge: "  " hides it and "3" shows it.
		if (holder.number != null) {
			String num = info.getNumber();
			if (num == null || num.trim().length() == 0) {
				holder.number.setVisibility(View.GONE);
			} else {
				holder.number.setText(num);
				holder.number.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView number;
	}
}
