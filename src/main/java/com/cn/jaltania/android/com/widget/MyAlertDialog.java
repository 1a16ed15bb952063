/*
 * Warning dialog with a fixed title, an icon and one confirm button. When a method name was given,
 * the button calls that public no-argument method on the context by reflection.
 */
package com.cn.jaltania.android.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jaltania.android.core.R;

import java.lang.reflect.Method;

/**
 * 功能:用于自定义提示对话框（不带确认）
 * 
 */
public class MyAlertDialog {
	private Context parentAct;  //关联的ACTIVITY
	private String msg;     //显示的信息
	private String exeMothd; //确定后执行的方法
	/**
	 * True by default, so back closes the dialog without calling exeMothd.
	 */
	private boolean cancelable = true; //按返回键取消对话框
	
	public MyAlertDialog(Context parentAct ,String msg){
		this.parentAct = parentAct; 
		this.msg = msg;
	}
	
	public MyAlertDialog(Context parentAct ,String exeMothd, String msg){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.msg = msg;
	}
	
	public MyAlertDialog(Context parentAct,String exeMothd, String msg,boolean cancelable){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.msg = msg;
		this.cancelable = cancelable;
	}
	
	/**
	 * 显示提示对话框
	 */
	public void show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(parentAct);
		builder.setMessage(msg);
		builder.setCancelable(cancelable);
		builder.setTitle("警告！");
		builder.setIcon(R.drawable.zc_error);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The blank check is done here because exeMothd() itself does not check the name.
				if(exeMothd != null && exeMothd.length()>0)
					exeMothd();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	/**
	 * 执行同意后的方法
	 */
	private void exeMothd(){
		try {
			Method exceuteMethod;
			exceuteMethod = parentAct.getClass().getMethod(exeMothd);
			exceuteMethod.invoke(parentAct);		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
