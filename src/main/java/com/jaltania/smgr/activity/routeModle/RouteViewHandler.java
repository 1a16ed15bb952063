/*
 * Builds and holds the row view for one route: it inflates the row layout, shows the route name,
 * and loads the route's points into an FSpinner. The points come from RouteDataCatchMgr, looked up
 * by the route id. Both constructors fill irinfo before calling initView, because initView reads
 * the id from it. The handler is the click listener for both buttons. Set-point opens
 * PointSelectActivity with the route and item ids. Delete asks the hosting ComBaseAct to send
 * MSG_DELROUTE_INFO with the route id.
 */
package com.jaltania.smgr.activity.routeModle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;
import com.jaltania.smgr.util.DateTime;

public class RouteViewHandler implements View.OnClickListener {
	private Context context;
	
	private View contentView;
	private FSpinner pointspinner;
	
	private Button btn_setpoint;
	
	private Button btn_delroute;
	
	public static final int MSG_DELROUTE_INFO = 40006;
	
	private String rname;
	private String itemId;
	
	private ItemRouteManager irinfo = null;

	public RouteViewHandler(Context c,ItemRouteManager irinfo){
		this.context = c;
		this.irinfo = irinfo;
		this.rname = irinfo.getRouteName();
		this.itemId = irinfo.getItemId();
		initView();
	}
	
	/**
	 * Creates a new route record for the given item and name. The id that remains is the
	 * System.currentTimeMillis() string assigned last, so two routes made in the same millisecond
	 * would get the same id.
	 */
	public RouteViewHandler(Context c,String itemid,String name){
		this.context = c;
		this.rname = name;
		this.itemId = itemid;
		this.irinfo = new ItemRouteManager();
		this.irinfo.setId(DateTime.getNowMillisecondString());
		this.irinfo.setItemId(this.itemId);
		this.irinfo.setRouteName(this.rname);
		this.irinfo.setId(System.currentTimeMillis()+"");
		initView();
	}
	
	private void initView(){
		contentView = LayoutInflater.from(context).inflate(
				R.layout.item_one_route_item, null);
		TextView routenamev = (TextView)contentView.findViewById(R.id.rname);
		routenamev.setText(this.rname);
		
		// The cache is keyed by route id, so the id must be set before this lookup.
		irinfo.setPointList(RouteDataCatchMgr.getInstance().getRoutePointList(irinfo.getId()));
		
		// Tagging the row with the route id lets code holding only the View find which route it
		// belongs to.
		contentView.setTag(irinfo.getId());
		pointspinner = (FSpinner)contentView.findViewById(R.id.pointspinner);
		pointspinner.setDataList(irinfo.getPointList());
		
		btn_setpoint = (Button)contentView.findViewById(R.id.btn_setpoint);
		btn_setpoint.setOnClickListener(this);
		
		btn_delroute = (Button)contentView.findViewById(R.id.btn_delroute);
		btn_delroute.setOnClickListener(this);
	}
	
	public ItemRouteManager getIrinfo(){
		return this.irinfo;
	}
	
	public String getRname() {
		return rname;
	}


	public View getContentView(){
		return contentView;
	}


	public void refreshData(){
		pointspinner.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setpoint:
			toSetPointAct();
			break;
		case R.id.btn_delroute:
			delRoute();
			break;
		default:
			break;
		}
		
	}

	
	private void toSetPointAct() {
		Intent intent = new Intent(context,PointSelectActivity.class);
		intent.putExtra("ROUTE_ID", irinfo.getId());
		intent.putExtra("ITEM_ID", irinfo.getItemId());
		context.startActivity(intent);
		
	}



	/**
	 * The context must be a ComBaseAct, or this cast throws ClassCastException.
	 */
	private void delRoute(){
		((ComBaseAct)context).sendMsg(MSG_DELROUTE_INFO,irinfo.getId());
	}
}
