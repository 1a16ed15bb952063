/*
 * Lists quit-audit records with the person's names and an optional audit remark. Each row has a
 * button that opens WKOOrderActivity to pick an appointment for that record.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.WKOOrderActivity;
import com.jaltania.smgr.dataEntry.bean.QuitAuditing;

import java.util.List;

public class WKOListAdapter extends BaseListAdapter {

	public WKOListAdapter(Activity context, List<?> obj) {
		super(context, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuitAuditing dto = (QuitAuditing) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		// A new row is inflated on each call and convertView is not read.
		View view = LayoutInflater.from(context).inflate(R.layout.wko_list_item, null);
		holder.userName = (TextView) view.findViewById(R.id.userName);
		holder.toOrder = (TextView) view.findViewById(R.id.toOrder);
		holder.remak = (TextView) view.findViewById(R.id.remak);
		
		holder.userName.setText(dto.getNames());
		
		// A bespeak state of "1" hides the order button.
		if("1".equals(dto.getBespeakState())){
			holder.toOrder.setVisibility(View.GONE);
		}
		
		String stata = dto.getAuditingState();
		// The remark is made visible only when the trimmed auditing state is not "0" and the
		// remark is not blank. A null auditing state throws here.
		if(!stata.trim().equals("0")){
			String r = dto.getAuditingRemark();
			if(!StringTools.isBlank(r)){
				holder.remak.setVisibility(View.VISIBLE);
				holder.remak.setText(r);
			}
		}
		holder.toOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toOrderSelect(dto);
			}
		});
		view.setTag(holder);
		return view;
	}
	
	private void toOrderSelect(QuitAuditing dto) {
		Intent intent = new Intent(context,WKOOrderActivity.class);
		// The quit user's id and this record's id go to the order screen as USERID and BESPEAKID.
		intent.putExtra("USERID", dto.getQuitUserid());
		intent.putExtra("BESPEAKID", dto.getId());
		
		((Activity)context).startActivity(intent);
	}
	
	class ViewHolder {
		TextView userName;
		TextView toOrder;
		TextView remak;
	}

}
