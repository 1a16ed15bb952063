/*
 * Shows NoticeManager records as single-text rows in notice_list_item. Each row's text is the
 * notice's title.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.NoticeManager;

import java.util.List;

public class NoticeeInfoAdapter extends BaseListAdapter {
	
	public NoticeeInfoAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NoticeManager dto = (NoticeManager) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.notice_list_item, null);
		holder.aprName = (TextView) view.findViewById(R.id.apr_name);
		view.setTag(holder);
		// The row shows only getTitle(), so a null title gives an empty row.
		holder.aprName.setText(dto.getTitle());
		return view;
	}

	class ViewHolder {
		TextView aprName;
	}
}
