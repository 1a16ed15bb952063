/*
 * Shows any list of objects as single-text rows in notice_list_item, using each entry's toString()
 * as the text.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;

import java.util.List;

public class ComOneSimInfoAdapter extends BaseListAdapter {
	
	public ComOneSimInfoAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Object dto = dataList.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.notice_list_item, null);
		holder.aprName = (TextView) view.findViewById(R.id.apr_name);
		view.setTag(holder);
		// toString is called directly, so every entry in the list must be non-null.
		holder.aprName.setText(dto.toString());
		return view;
	}

	class ViewHolder {
		TextView aprName;
	}
}
