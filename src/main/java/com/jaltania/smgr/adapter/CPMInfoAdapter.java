/*
 * Shows complaint and suggestion records as rows of content text plus a status label. The status
 * defaults to "未处理" and becomes "已处理" only when getDealwithState() equals "2". A fresh row view is
 * inflated for every position.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.ComplaintSuggestionManager;

import java.util.List;

public class CPMInfoAdapter extends BaseListAdapter {
	
	public CPMInfoAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ComplaintSuggestionManager dto = (ComplaintSuggestionManager) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.cpm_list_item, null);
		holder.cpm_name = (TextView) view.findViewById(R.id.cpm_name);
		holder.cpm_stat = (TextView) view.findViewById(R.id.cpm_stat);
		holder.cpm_name.setText(dto.getContents());
		holder.cpm_stat.setText("未处理");
		
		
		// Calling equals on the literal means a null state does not throw and keeps the default
		// label. So does any value other than "2".
		if("2".equals(dto.getDealwithState())){
			holder.cpm_stat.setText("已处理");
		}
		view.setTag(holder);
		return view;
	}

	class ViewHolder {
		TextView cpm_name;
		TextView cpm_stat;
	}
}
