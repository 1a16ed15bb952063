/*
 * Shows a custom-layout dialog with a message and an optional cancel button; pressing that button
 * calls a named public no-argument method on the context by reflection, then closes the dialog.
 * show keeps the created dialog in a field that dismiss and isShowing read later, and dismiss
 * clears that field so the next show builds a fresh dialog.
 */
package com.cn.jaltania.android.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.jaltania.android.core.R;

import java.lang.reflect.Method;

public class MyProgressDialog {
	private Context parentAct;
	private String cancleMothd=null;	//取消方法
	private String msg;
	private String cancelBtnName="取消";
	private AlertDialog alertDlg=null; 
	
	public MyProgressDialog(Context context, String msg) {
		this.parentAct =context;
		this.msg = msg;
	}	
	
	public MyProgressDialog(Context context, String cancleMothd, String msg) {
		this.parentAct =context;
		this.cancleMothd = cancleMothd;
		this.msg = msg;
	}

	public void show(boolean cancelable) {
		LayoutInflater factory = LayoutInflater.from(parentAct);
		final View progressDlgV = factory.inflate(R.layout.zc_prossbardlg_cancelbtn, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(parentAct);
		builder.setCancelable(cancelable);
		Button cacelBtn =(Button)progressDlgV.findViewById(R.id.zc_prcancel_btn);
		TextView  msgTextView =(TextView)progressDlgV.findViewById(R.id.zc_progressmsg);
		msgTextView.setText(msg);
		cacelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (cancleMothd != null && cancleMothd.length() > 0) {
						cancelMothd();
					}
					dismiss();
				}				
		});		
		
		// With the two-argument constructor the cancel method name stays null, so the button is
		// hidden.
		if(cancleMothd==null || StringTools.isBlank(cancelBtnName)){
			cacelBtn.setVisibility(View.GONE);
		}
		
		builder.setView(progressDlgV);
		alertDlg = builder.create();
		alertDlg.show();
	}
	
	/**
	 * Does nothing if show was never called or the dialog is already closed; the field is cleared
	 * only after a real dismiss.
	 */
	public void dismiss() {
		if(alertDlg !=null&& alertDlg.isShowing()){
			alertDlg.dismiss();
			alertDlg = null;
		}
	}
	
	public boolean isShowing() {
		return alertDlg!=null&&alertDlg.isShowing();
	}
	private void cancelMothd() {
		try {
			if(cancleMothd !=null){
				Method exceuteMethod = parentAct.getClass().getMethod(cancleMothd);
				exceuteMethod.invoke(parentAct);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
