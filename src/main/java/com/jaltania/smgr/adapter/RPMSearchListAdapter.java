/*
 * Builds each row of a repair-record search list from a RepairManager. The viewer mode given to
 * the constructor, and the record's own state, decide which rows and buttons stay visible. Each
 * row's buttons call back into the adapter. Delete posts a message with the record id to the
 * hosting ComBaseAct. Edit stores the record in RPMSearchListActivity and opens RPMInputActivity.
 * The image link turns the record's semicolon-separated file paths into server URLs for
 * ImagePagerActivity.
 */
package com.jaltania.smgr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.smgr.Image.ImagePagerActivity;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.activity.RPMInputActivity;
import com.jaltania.smgr.activity.RPMSearchListActivity;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.ServerIPMgr;

import java.util.ArrayList;
import java.util.List;

public class RPMSearchListAdapter extends BaseListAdapter {
	/**
	 * Message code posted to the host activity, with the record id as payload, when delete is
	 * tapped.
	 */
	public static final int MSG_DEL = 40001;
	public static final int MSG_TOEDITE = 40002;
	/**
	 * Viewer mode: "1" or "2" hide the region and item rows, and "3" or "4" hide edit and delete.
	 * Mode "2" also hides edit and delete on records owned by another user.
	 */
	private String forwho ="1";
	public String myid = "";

	public RPMSearchListAdapter(Activity context, List<?> obj,String fori) {
		super(context, obj);
		forwho = fori;
		// The current user id is read once here, so a later change of logged-in user is not seen
		// by this adapter.
		myid = StartDataMgr.getInstance().getUserInfo().getUserid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RepairManager dto = (RepairManager) dataList.get(position);
		// A new row and holder are made on every call and convertView is not read, so no earlier
		// state carries over. That is why the rules below only ever hide views.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.rpm_search_list_item, null);
		holder.apr_type = (TextView) view.findViewById(R.id.apr_type);
		holder.apr_regionly = (LinearLayout) view.findViewById(R.id.apr_regionly);
		holder.apr_region = (TextView) view.findViewById(R.id.apr_region);
		holder.apr_itemly = (LinearLayout) view.findViewById(R.id.apr_itemly);
		holder.apr_item = (TextView) view.findViewById(R.id.apr_item);
		holder.apr_type = (TextView) view.findViewById(R.id.apr_type);
		holder.apr_sstat = (TextView) view.findViewById(R.id.apr_sstat);
		holder.rpm_stat = (TextView) view.findViewById(R.id.rpm_stat);
		holder.rpm_time = (TextView) view.findViewById(R.id.rpm_time);
		holder.user_name = (TextView) view.findViewById(R.id.user_name);
		holder.apr_address = (TextView) view.findViewById(R.id.apr_address);
		holder.apr_content = (TextView) view.findViewById(R.id.apr_content);
		holder.to_openimg = (TextView) view.findViewById(R.id.to_openimg);
		holder.to_edit = (TextView) view.findViewById(R.id.to_edit);
		holder.to_del = (TextView) view.findViewById(R.id.to_del);
		
		holder.to_openimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				openImg(dto);
			}
		});
		// The image link is hidden when there is no file path, so openImg is only reached with a
		// non-blank path.
		if(StringTools.isBlank(dto.getFilePath())){
			holder.to_openimg.setVisibility(View.GONE);
		}
		
		// 填充界面
		holder.apr_region.setText(dto.getRegion());
		holder.apr_item.setText(dto.getItemName());
		holder.apr_type.setText(dto.getRepairTypeName());
		holder.apr_sstat.setText(dto.getAuditingStateName());
		holder.rpm_stat.setText(dto.getDealwithStateName());
		holder.rpm_time.setText(dto.getDateTime());
		holder.user_name.setText(dto.getUserName());
		holder.apr_address.setText(dto.getAddress());
		holder.apr_content.setText(dto.getEventDescription());
		if("1".equals(forwho) || "2".equals(forwho)){
			holder.apr_regionly.setVisibility(View.GONE);
			holder.apr_itemly.setVisibility(View.GONE);
		}
		holder.to_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toEdit(dto);
			}
		});
		holder.to_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRpm(dto);
			}
		});
		if("4".equals(forwho)||"3".equals(forwho)){
			holder.to_del.setVisibility(View.GONE);
			holder.to_edit.setVisibility(View.GONE);
		}
		
		// An auditing state of "1" hides edit and delete whatever the viewer mode.
		if("1".equals(dto.getAuditingState())){
			holder.to_del.setVisibility(View.GONE);
			holder.to_edit.setVisibility(View.GONE);
		}
		// In mode "2" only the record's own author keeps edit and delete; a null record userid
		// never matches and so hides them.
		if("2".equals(forwho) && !myid.equals(dto.getUserid())){
			holder.to_del.setVisibility(View.GONE);
			holder.to_edit.setVisibility(View.GONE);
		}
		
		view.setTag(holder);
		return view;
	}

	
	/**
	 * Requires the context to be a ComBaseAct; the host handles MSG_DEL with the record id.
	 */
	private void deleteRpm(RepairManager dto) {
		((ComBaseAct) context).sendMsg(MSG_DEL, dto.getId());
	}
	
	private void toEdit(RepairManager dto) {
		// The record reaches the edit screen through this static setter; the intent itself carries
		// no extras.
		RPMSearchListActivity.setCurrSelRpm(dto);
		Intent intent = new Intent(context,RPMInputActivity.class);
		((Activity) context).startActivity(intent);
	}
	
	private void openImg(RepairManager dto){
		String fileUrls = dto.getFilePath();
		
		ArrayList<String> imgList = new ArrayList<String>();
		ArrayList<String> imgUrlList = new ArrayList<String>();
		ArrayList<String> imgFlagsList = new ArrayList<String>();
		
		// For example "a.jpg;b.jpg" gives two URLs, the image root plus each name. A trailing
		// semicolon adds no entry because split drops trailing empty strings.
		String[] fileArr = fileUrls.split(";");
		for(int i=0;i<fileArr.length;i++){
			// The display and flag lists get one empty string per URL, so all three lists stay the
			// same length.
			imgList.add("");
			imgUrlList.add(ServerIPMgr.getImgServerRootUrl(context)+fileArr[i]);
			imgFlagsList.add("");
		}
		
		Intent intent = new  Intent(context, ImagePagerActivity.class);
		if (imgUrlList.size() > 0) {
			intent.putExtra("IMAGE_PATH", "");
			intent.putExtra("MSG_ID", "");
			intent.putExtra("image_index", "0");
			intent.putStringArrayListExtra("image_urls", imgList);
			intent.putStringArrayListExtra("image_urls_fordown", imgUrlList);
			intent.putStringArrayListExtra("image_flags", imgFlagsList);
			((Activity) context).startActivity(intent);
		}
	}
	
	
	class ViewHolder {
		TextView apr_type;
		TextView apr_sstat;
		TextView rpm_stat;
		TextView rpm_time;
		TextView user_name;
		TextView apr_address;
		TextView apr_content;
		TextView to_openimg;
		TextView to_edit;
		TextView to_del;
		LinearLayout apr_regionly;
		TextView apr_region;
		LinearLayout apr_itemly;
		TextView apr_item;
	}
}
