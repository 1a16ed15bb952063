/*
 * Popup that lists inspection info for the points of one route, with the route name as a header.
 * initViews binds the views, builds an IspPpWPointListAdapter with no data and attaches it to the
 * list. setDataListAndRouteName sets the header and hands the new list to that adapter. onClick
 * closes the popup for the close and cancel ids.
 */
package com.jaltania.smgr.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltania.smgr.BasePopupWindow;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ISPCheckActivity;
import com.jaltania.smgr.adapter.IspPpWPointListAdapter;

import java.util.List;

/**
 * 线路覆盖情况查看
 */
public class IspCheckRoutePointInfoPW  extends BasePopupWindow implements View.OnClickListener{

	private TextView close;
	private TextView rname;
	private RemarkPopupWindowsListener remarkPopupWindowsListener;
	private ListView com_listv;
	private IspPpWPointListAdapter ispPpWPointListAdapter=null;
	public IspCheckRoutePointInfoPW(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(
				R.layout.isp_check_route_point_pop, null), w, h);
		update();
	}
	
	public void clearData() {
		
	}
	
	@Override
	public void initViews() {
		close=(TextView) findViewById(R.id.close);
		rname=(TextView) findViewById(R.id.rname);
		com_listv=(ListView)findViewById(R.id.com_listv);
		 // mContext is cast to Activity, so the popup must be built with an Activity context or
		 // this cast throws ClassCastException.
		 ispPpWPointListAdapter = new IspPpWPointListAdapter((Activity) mContext,
					null);
		 com_listv.setAdapter(ispPpWPointListAdapter);
		close.setOnClickListener(this);
	}
	
	public void setDataListAndRouteName(List<ISPCheckActivity.IspInfo> dataList,String name){
		// Builds the adapter here if it does not exist yet, but rname and com_listv are still
		// used, so initViews must have run before this call.
		if(ispPpWPointListAdapter==null){
			 ispPpWPointListAdapter = new IspPpWPointListAdapter((Activity) mContext,
					null);
			 com_listv.setAdapter(ispPpWPointListAdapter);
		}
		rname.setText(name);
		 ispPpWPointListAdapter.changeDataList(dataList);
	}

	@Override
	public void initEvents() {
		
	}

	@Override
	public void init() {
	}

	public interface RemarkPopupWindowsListener {
		public void setRemark(String remark,String type);
	}

	public void setPopupWindowsListener(RemarkPopupWindowsListener forgetPopupWindowsListener) {
		this.remarkPopupWindowsListener = forgetPopupWindowsListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
