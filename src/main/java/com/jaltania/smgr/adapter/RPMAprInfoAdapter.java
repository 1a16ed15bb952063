/*
 * Lists repair records with type, time, applicant, address, description, state, an image link and
 * a checkbox. The checkbox writes its state back to the record through setCheck. forwho picks the
 * mode. FOR_COMFIRM shows the checkbox on every row and always hides the state. FOR_APR shows the
 * state only when the auditing state is neither blank nor "0", and shows the checkbox only when it
 * is "0". The image link opens ImagePagerActivity with URLs built from the record's file path.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.Image.ImagePagerActivity;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.util.ServerIPMgr;

import java.util.ArrayList;
import java.util.List;

public class RPMAprInfoAdapter extends BaseListAdapter {
	public static final int FOR_COMFIRM = 0;
	public static final int FOR_APR = 1;
	/**
	 * Defaults to FOR_COMFIRM and is replaced by the constructor argument. Any value other than 0
	 * or 1 matches neither branch in getView, so the checkbox stays hidden.
	 */
	private int forwho = 0;
	
	public RPMAprInfoAdapter(Activity context, List<?> obj,int fori) {
		super(context, obj);
		forwho = fori;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RepairManager dto = (RepairManager) dataList.get(position);
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.rpmapr_list_item, null);
		holder.apr_type = (TextView) view.findViewById(R.id.apr_type);
		holder.rpm_time = (TextView) view.findViewById(R.id.rpm_time);
		holder.user_name = (TextView) view.findViewById(R.id.user_name);
		holder.apr_address = (TextView) view.findViewById(R.id.apr_address);
		holder.apr_content = (TextView) view.findViewById(R.id.apr_content);
		
		holder.to_openimg = (TextView) view.findViewById(R.id.to_openimg);
		
		
		holder.rpm_stat = (TextView) view.findViewById(R.id.rpm_stat);
		holder.rpm_statl = (TextView) view.findViewById(R.id.rpm_statl);
		
		holder.checkb = (CheckBox)view.findViewById(R.id.check); 
		
		
		
		
		// Only the checked case is set. An unchecked record relies on the freshly inflated
		// checkbox's own state.
		if(dto.isCheck()){
			holder.checkb.setChecked(true);
		}
		// The listener is attached after the initial setChecked, so drawing a row does not write
		// to the record.
		holder.checkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dto.setCheck(isChecked);
				
			}
		});
		
		holder.to_openimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openImg(dto);
				
			}
		});
		
		// Rows with a blank file path get no image link, so openImg is only reached through a row
		// that has a path.
		if(StringTools.isBlank(dto.getFilePath())){
			holder.to_openimg.setVisibility(View.GONE);
		}
		
		// The checkbox is hidden first and then shown again below, depending on the mode and the
		// auditing state.
		holder.checkb.setVisibility(View.INVISIBLE);
		
		holder.apr_type.setText(dto.getRepairTypeName());
		holder.rpm_time.setText(dto.getDateTime());
		holder.user_name.setText(dto.getUserName());
		holder.apr_address.setText(dto.getAddress());
		holder.apr_content.setText(dto.getEventDescription());
		holder.rpm_stat.setText(dto.getStateName());
		
		
		
		// Example: in FOR_APR with auditing state "1", the state is shown and the checkbox stays
		// hidden. With "0", the state is hidden and the checkbox is shown.
		if("0".equals(dto.getAuditingState()) || StringTools.isBlank(dto.getAuditingState()) || forwho==FOR_COMFIRM){
			holder.rpm_stat.setVisibility(View.GONE);
			holder.rpm_statl.setVisibility(View.GONE);
		}
		
		
		if(forwho == FOR_COMFIRM){
			holder.checkb.setVisibility(View.VISIBLE);
		}else if (forwho == FOR_APR) {
			if("0".equals(dto.getAuditingState())){
				holder.checkb.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		view.setTag(holder);
		return view;
	}
	
	
	private void openImg(RepairManager dto){
		String fileUrls = dto.getFilePath();
		ArrayList<String> imgList = new ArrayList<String>();
		ArrayList<String> imgUrlList = new ArrayList<String>();
		ArrayList<String> imgFlagsList = new ArrayList<String>();

		// Example: "a.jpg;b.jpg" gives two download URLs, root+"a.jpg" and root+"b.jpg".
		// String.split drops trailing empty parts, so "a.jpg;" gives just one.
		String[] fileArr = fileUrls.split(";");

		for (int i = 0; i < fileArr.length; i++) {
			// imgList and imgFlagsList get one empty string per file, which keeps all three lists
			// the same length.
			imgList.add("");
			imgUrlList.add(ServerIPMgr.getImgServerRootUrl(context) + fileArr[i]);
			imgFlagsList.add("");
		}

		Intent intent = new Intent(context, ImagePagerActivity.class);
		if (imgUrlList.size()>0) {
			intent.putExtra("IMAGE_PATH", "");
			intent.putExtra("MSG_ID", "");
			// The starting index is passed as the string "0", not an int.
			intent.putExtra("image_index", "0");
			intent.putStringArrayListExtra("image_urls", imgList);
			intent.putStringArrayListExtra("image_urls_fordown", imgUrlList);
			intent.putStringArrayListExtra("image_flags", imgFlagsList);
			((Activity)context).startActivity(intent);
		}
	}

	class ViewHolder {
		TextView apr_type;// 类型名称
		TextView rpm_time;// 时间
		TextView user_name;// 申请人
		TextView apr_address;// 地址
		TextView apr_content;
		TextView rpm_stat;// 状态
		TextView rpm_statl;
		CheckBox checkb;
		
		TextView to_openimg;
	}
}
