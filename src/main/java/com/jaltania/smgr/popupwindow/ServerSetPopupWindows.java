/*
 * Popup for editing the main server IP and port kept by the ServerIPMgr singleton. initViews fills
 * both fields with the current values. On ok, a blank trimmed IP shows a toast and keeps the popup
 * open. Otherwise the IP and the port text are saved and the popup closes. canceltext closes it
 * without saving.
 */
package com.jaltania.smgr.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.jaltania.smgr.BasePopupWindow;
import com.jaltania.smgr.R;
import com.jaltania.smgr.util.ServerIPMgr;

public class ServerSetPopupWindows extends BasePopupWindow implements
		View.OnClickListener {

	public ServerSetPopupWindows(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(R.layout.server_set_pop,
				null), w, h);

		update();
	}

	private EditText serverIp;
	private EditText serverNo;
	private TextView canceltext;
	private TextView ok;

	@Override
	public void init() {
	}

	@Override
	public void initViews() {
		serverIp = (EditText) findViewById(R.id.server_ip);
		serverNo = (EditText) findViewById(R.id.server_no);
		canceltext=(TextView) findViewById(R.id.canceltext);
		ok=(TextView) findViewById(R.id.ok);
		// 当前服务器ip和端口
		serverIp.setText(ServerIPMgr.getInstance().getMainIp());
		serverNo.setText(ServerIPMgr.getInstance().getMainport());
	}

	@Override
	public void initEvents() {
		ok.setOnClickListener(this);
		canceltext.setOnClickListener(this);
	}

	public interface ForgetPopupWindowsListener {
		public void SystemUser(String userName);
	}

	private ForgetPopupWindowsListener forgetPopupWindowsListener;

	public void setPopupWindows(ForgetPopupWindowsListener l) {
		forgetPopupWindowsListener=l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: // 确认按钮
			// 设置参数
			String sip = serverIp.getText().toString().trim();
			String sno = serverNo.getText().toString().trim();
			// IP不能为空
			if(StringTools.isBlank(sip)){
				Toast.makeText(mContext, "请输入IP地址！", Toast.LENGTH_SHORT).show();
			}else{
				// Nothing is written to ServerIPMgr until the IP passes the check, so a rejected
				// entry leaves the old settings untouched.
				ServerIPMgr.getInstance().setMainIp(sip);
				ServerIPMgr.getInstance().setMainport(sno);
				dismiss();
			}
			break;
		case R.id.canceltext:
			dismiss();
			break;
		default:
			break;
		}
	}
}
