/*
 * Shows a message in a custom-layout dialog with its progress indicator made invisible and its
 * cancel button always hidden, so the caller has to close it. show keeps the created dialog in a
 * field that dismiss and isShowing read, and dismiss clears that field after closing.
 */
package com.cn.jaltania.android.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltania.android.core.R;

import java.lang.reflect.Method;

public class MyToastDialog {
	private Context parentAct;
	private String cancleMothd=null;	//取消方法
	private String msg;
	private String cancelBtnName="取消";
	private AlertDialog alertDlg=null; 
	
	public MyToastDialog(Context context, String msg) {
		this.parentAct =context;
		this.msg = msg;
	}	
	
	public MyToastDialog(Context context, String cancleMothd, String msg) {
		this.parentAct =context;
		this.cancleMothd = cancleMothd;
		this.msg = msg;
	}

	public void show(boolean cancelable) {
		LayoutInflater factory = LayoutInflater.from(parentAct);
		final View progressDlgV = factory.inflate(R.layout.zc_mytoastdlg, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(parentAct);
		builder.setCancelable(cancelable);
		Button cacelBtn =(Button)progressDlgV.findViewById(R.id.zc_prcancel_btn);
		TextView  msgTextView =(TextView)progressDlgV.findViewById(R.id.zc_progressmsg);
		ProgressBar  pb =(ProgressBar)progressDlgV.findViewById(R.id.progress_small);
		msgTextView.setText(msg);
		// The null check lets the layout leave out the progress indicator; the button and message
		// views are used without a check, so the layout has to provide them.
		if(pb!=null){
			// INVISIBLE keeps the indicator's space in the layout, unlike the GONE used for the
			// button.
			pb.setVisibility(View.INVISIBLE);
		}
		cacelBtn.setVisibility(View.GONE);
		builder.setView(progressDlgV);
		alertDlg = builder.create();
		alertDlg.show();
	}
	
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
