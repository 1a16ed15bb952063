/*
 * Shows a modal error alert with a fixed title, icon and one confirm button, and, when a method
 * name is given, calls that public no-argument method on the context object by reflection after
 * the button is pressed. A non-blank method name also makes the dialog non-cancelable, so the user
 * has to press the button to reach that method.
 */
package com.cn.jaltania.android.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.jaltania.android.core.R;

import java.lang.reflect.Method;

public class MyErrorDialog {
	private boolean cancelable = true;
	private Context parentAct;
	private String exeMothd;
	private String msg;
		
	public MyErrorDialog(Context context, String msg) {
		this.parentAct =context;
		this.msg = msg;
	}
	
	public MyErrorDialog(Context context, String exeMothd,String msg ) {
		this.parentAct = context;
		this.exeMothd = exeMothd;
		this.msg = msg;
		if(!StringTools.isBlank(exeMothd)){
			cancelable =false;
		}
	}
	
	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentAct);

		builder.setMessage(msg);
		builder.setCancelable(cancelable);
		builder.setTitle("错误！");
		builder.setIcon(R.drawable.zc_error);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if (exeMothd != null && exeMothd.length() > 0) {
					exeMothd();
				}
			}
			
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void exeMothd() {
		try {
			// getMethod finds only public methods, inherited ones included, that take no
			// arguments; a missing method or an exception thrown inside it is caught and only
			// printed.
			Method exceuteMethod = parentAct.getClass().getMethod(exeMothd);
			exceuteMethod.invoke(parentAct);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	
}
