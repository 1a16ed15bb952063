/*
 * Popup for typing a remark that is sent together with a type code. On ok, the remark text and
 * current type go to the RemarkPopupWindowsListener if one is set, and the popup closes either
 * way; cancel just closes. clearData empties the text field so the popup can be reused, and does
 * nothing before the field has been looked up.
 */
package com.jaltania.smgr.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltania.smgr.BasePopupWindow;
import com.jaltania.smgr.R;

public class SignCheckRemarkInputPW extends BasePopupWindow implements View.OnClickListener{

	private EditText remark;
	private TextView cancel;
	private TextView ok;
	private RemarkPopupWindowsListener remarkPopupWindowsListener;
	/**
	 * The default type "1" is sent with every remark unless setType changes it before ok is
	 * pressed.
	 */
	private String type="1";
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public SignCheckRemarkInputPW(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(
				R.layout.sing_check_rinput_pop, null), w, h);
		update();
	}
	
	public void clearData() {
		if(remark!=null){
			remark.setText("");
		}
	}
	
	@Override
	public void initViews() {
		remark=(EditText) findViewById(R.id.remark);
		cancel=(TextView) findViewById(R.id.cancel);
		ok=(TextView) findViewById(R.id.ok);
	}

	@Override
	public void initEvents() {
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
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
		case R.id.ok:
			if (remarkPopupWindowsListener != null) {
				// The text is passed as typed, untrimmed and possibly empty.
				remarkPopupWindowsListener.setRemark(remark.getText().toString(),type);
			}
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
