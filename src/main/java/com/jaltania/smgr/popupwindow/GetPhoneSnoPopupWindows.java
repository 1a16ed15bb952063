/*
 * Shows the value DeviceTools.getDeviceID returns for the popup's context and lets the user copy
 * it. The constructor inflates get_phonesno_pop; initViews finds the two text views and fills the
 * number, and initEvents wires the confirm view. onClick then copies the shown text to the system
 * clipboard, shows a toast and closes the popup.
 */
package com.jaltania.smgr.popupwindow;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.jaltania.smgr.BasePopupWindow;
import com.jaltania.smgr.R;

/**
 * 获取手机串号
 */
public class GetPhoneSnoPopupWindows  extends BasePopupWindow implements View.OnClickListener {

	public GetPhoneSnoPopupWindows(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(R.layout.get_phonesno_pop,
				null), w, h);

		update();
	}

	private TextView suretext;
	private TextView notext;

	@Override
	public void init() {
	}

	@Override
	public void initViews() {
		notext = (TextView) findViewById(R.id.phoneno);
		suretext = (TextView) findViewById(R.id.suretext);
		// The number is read once here, and the copy in onClick takes whatever this view shows at
		// click time.
		notext.setText(DeviceTools.getDeviceID(mContext));
	}

	@Override
	public void initEvents() {
		suretext.setOnClickListener(this);
	}

	public interface ForgetPopupWindowsListener {
		public void SystemUser(String userName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suretext: // 确认按钮
			// 复制手机串号
			ClipboardManager cm = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
			cm.setText(notext.getText());
			Toast.makeText(mContext, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG)
					.show();
			dismiss();
			break;
		default:
			break;
		}
	}

}
