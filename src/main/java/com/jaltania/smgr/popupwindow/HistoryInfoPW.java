/*
 * Popup that shows a name, item, item manager and phone number, and can dial the number. setInfo
 * writes the four text views that initEvents looks up, so setInfo needs initEvents to have run
 * first. A tap on the phone number dials it only when it passes StringTools.isMobileNo once spaces
 * are removed, and the ok view closes the popup.
 */
package com.jaltania.smgr.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.jaltania.smgr.BasePopupWindow;
import com.jaltania.smgr.R;

public class HistoryInfoPW extends BasePopupWindow implements View.OnClickListener{

	private TextView cancel;
	private TextView ok;
	private TextView name;
	private TextView item;
	private TextView itemmgr;
	private TextView tel;

	public HistoryInfoPW(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(R.layout.history_pop, null),
				w, h);
		update();
	}

	@Override
	public void init() {
	}

	private void initFilterDataList() {

	}

	@Override
	public void initViews() {
		ok = (TextView) findViewById(R.id.ok);
	}

	@Override
	public void initEvents() {
		initFilterDataList();
		ok.setOnClickListener(this);
		name=(TextView)findViewById(R.id.name);
		item=(TextView)findViewById(R.id.item);
		itemmgr=(TextView)findViewById(R.id.itemmgr);
		tel=(TextView)findViewById(R.id.tel);
		// The phone view only gets a click listener when the layout has one, so without it the
		// number shows but cannot be dialled.
		if(tel!=null){
			tel.setOnClickListener(this);
		}
	}

	public void setInfo(String name,String item,String itemMgr,String tel){
		this.name.setText(name);
		this.item.setText(item);
		itemmgr.setText(itemMgr);
		this.tel.setText(tel);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel: 
			// Spaces are stripped before the check, so "123 4567" becomes "1234567" and is checked
			// and dialled as one string; text that fails the check is ignored without any message.
			String telno = tel.getText().toString().replace(" ", "");
			if (StringTools.isMobileNo(telno)) {
				DeviceTools.callPhone(mContext, telno);
			}
			break;
		case R.id.ok: // 确定按钮
			dismiss();
			break;
		default:
			break;
		}
	}

	
}
