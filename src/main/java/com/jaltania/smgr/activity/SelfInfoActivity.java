/*
 * Shows the current user's account figures, a flow amount and a cost, with the app version in the
 * title. getParentParas requests them through StartDataMgr with the user and company ids and shows
 * a progress dialog. The 300001 reply is parsed into a FlowManager and written to the two text
 * views, while 300002 shows the error text as a toast.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.FlowManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

public class SelfInfoActivity extends ComBaseAct {

	private TextView price,size;
	
	@Override
	protected void findViews() {
		super.findViews();
		size = (TextView)this.findViewById(R.id.size);
		price = (TextView)this.findViewById(R.id.price);
	}

	@Override
	protected void setViews() {
		String v = DeviceTools.getAppVersionName(context);
		tv_head.setText("个人账户("+v+")");
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.self_info;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
			
		case 300001:
			closeProgressDlg();
			// The payload string is turned into a FlowManager before display.
			FlowManager f = (FlowManager)StartDataMgr.dataStr2Object(msg.obj.toString(), FlowManager.class);
			this.setInfo(f);
			break;
		case 300002:
			closeProgressDlg();
			this.showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	private void setInfo(FlowManager f) {
		// Blank values are shown as zero with fixed decimals, flow as "0.0000" and cost as "0.00",
		// so the fields never show empty.
		if(StringTools.isBlank( f.getFlow() )){
			size.setText("0.0000");
		}else{
			size.setText(f.getFlow());
		}
		if(StringTools.isBlank( f.getCost() )){
			price.setText("0.00");
		}else{
			price.setText(f.getCost());
		}
		
	}

	@Override
	protected void getParentParas() {
		getIntent().getExtras();
		this.getSelfInfo();
	}
	
	private void getSelfInfo() {

		FlowManager param = new FlowManager();
		param.setUserid(  StartDataMgr.getInstance().getUserInfo().getUserid()  );
		param.setCompanyid(  StartDataMgr.getInstance().getUserInfo().getCompanyid()  );
		
		
		// The dialog is opened right after the request, and the reply cases close it.
		StartDataMgr.getInstance().getSelfInfo(param);

		showProgressDlgNoReturn("个人信息获取中...");
	}
}
