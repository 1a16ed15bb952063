/*
 * Confirm dialog that calls back into the host context by method name. The positive button, the
 * neutral button and, when cancelable, the back key each run a public no-argument method named by
 * a string. The method is looked up by reflection on the context's class, and any failure is
 * printed and swallowed. show builds a new AlertDialog and keeps it, so dismiss and isShowing act
 * on it.
 */
package com.cn.jaltania.android.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.jaltania.android.core.R;

import java.lang.reflect.Method;

/**
 * 功能:用于自定义提示对话框（带确认）
 * 
 */
public class MyAffirmDialog{
	private Context parentAct;  //关联的ACTIVITY
	/**
	 * These hold names of public no-argument methods on parentAct's class; null or empty means the
	 * button only closes the dialog.
	 */
	private String exeMothd = null;  //确定的操作
	private String cancleMothd = null;  //取消的操作
	private String sysReturnMothd = null;  //按取消键返回的方法
	private String msg;   //显示的信息
	private String title = null;  //显示的标题
	private String positiveBtnName = "确定";   //确定修改按钮
	private String neutralBtnName = "取消";   //取消修改按钮
	private AlertDialog alertDlg = null;
	/**
	 * False by default, so the back key does not close the dialog unless a constructor sets it.
	 */
	private boolean cancelable = false;
	
	public MyAffirmDialog(Context parentAct ,String msg){
		this.parentAct = parentAct; 
		this.msg = msg;
	}
	
	public MyAffirmDialog(Context parentAct ,String exeMothd, String msg){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.msg = msg;
	}
	public MyAffirmDialog(Context parentAct ,String exeMothd ,String cancleMothd, String msg){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.cancleMothd = cancleMothd;
		this.msg = msg;
	}
	/**
	 * Here title comes second, before exeMothd, unlike in the shorter constructors.
	 */
	public MyAffirmDialog(Context parentAct,String title,String exeMothd ,String cancleMothd, String msg,String positiveBtnName,String neutralBtnName){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.cancleMothd = cancleMothd;
		this.msg = msg;
		this.positiveBtnName = positiveBtnName;
		this.neutralBtnName = neutralBtnName;
		this.title = title;
	}
	public MyAffirmDialog(Context parentAct,String title,String exeMothd ,String cancleMothd, String msg,String positiveBtnName,String neutralBtnName,String sysReturnMothd,boolean cancelable){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.cancleMothd = cancleMothd;
		this.msg = msg;
		this.positiveBtnName = positiveBtnName;
		this.neutralBtnName = neutralBtnName;
		this.title = title;
		this.sysReturnMothd = sysReturnMothd;
		this.cancelable = cancelable;
	}
	public MyAffirmDialog(Context parentAct ,String exeMothd ,String cancleMothd, String msg,String sysReturnMothd,boolean cancelable){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.cancleMothd = cancleMothd;
		this.msg = msg;
		this.sysReturnMothd = sysReturnMothd;
		this.cancelable = cancelable;
	}
	public MyAffirmDialog(Context parentAct ,String exeMothd, String msg,String sysReturnMothd,boolean cancelable){
		this.parentAct = parentAct; 
		this.exeMothd = exeMothd;
		this.msg = msg;
		this.sysReturnMothd = sysReturnMothd;
		this.cancelable = cancelable;
	}
	
	/**
	 * 显示提示对话框
	 */
	public void show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(parentAct); //自定义
		if(this.title != null){
			// The icon is shown only together with a title.
			builder.setTitle(title);              //自定义
			builder.setIcon(R.drawable.zc_error);
		}
		builder.setMessage(msg); 
		builder.setCancelable(cancelable);       //系统级别退出键（是否可用）
		// The cancel listener is attached only when cancelable, since otherwise back cannot cancel
		// the dialog.
		if(cancelable)
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() { //系统级别退出键返回
				@Override
				public void onCancel(DialogInterface dialog) {
					if(sysReturnMothd != null && sysReturnMothd.length()>0)
						sysReturnMothd();
				}
			});
		builder.setPositiveButton(positiveBtnName,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(exeMothd != null && exeMothd.length()>0)
					exeMothd();
			}
		});
		builder.setNeutralButton(neutralBtnName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(cancleMothd != null && cancleMothd.length()>0)
					cancelMothd();
			}
		});
		// Each show replaces the kept dialog, so dismiss only reaches the last one created.
		alertDlg = builder.create();
		alertDlg.show();
	}
	
	/**
	 * 销毁该对话框
	 */
	public void dismiss(){
		if(alertDlg != null && alertDlg.isShowing()){
			alertDlg.dismiss();
			// Cleared so that isShowing returns false after dismissing.
			alertDlg = null;
		}
	}
	/**
	 * 判断对话框是否显示
	 */
	public boolean isShowing(){
		return (alertDlg != null && alertDlg.isShowing());
	}
	
	/**
	 * 执行同意后的方法
	 */
	private void exeMothd(){
		try {
			if(!StringTools.isBlank(exeMothd)){
				Method exceuteMethod;
				// getMethod finds only public methods with no parameters, inherited ones included;
				// an unknown name throws NoSuchMethodException, which is caught below.
				exceuteMethod = parentAct.getClass().getMethod(exeMothd);
				exceuteMethod.invoke(parentAct);
			}		
		} catch (Exception ex) {
			// Failures are printed and not rethrown, including exceptions thrown by the called
			// method, which arrive wrapped by invoke.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 执行取消后的方法
	 */
	private void cancelMothd(){
		try {
			if(!StringTools.isBlank(cancleMothd)){
				Method exceuteMethod;
				exceuteMethod = parentAct.getClass().getMethod(cancleMothd);
				exceuteMethod.invoke(parentAct);
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 执行系统级别退出键退出的方法
	 */
	private void sysReturnMothd(){
		try {
			if(!StringTools.isBlank(sysReturnMothd)){
				Method exceuteMethod;
				exceuteMethod = parentAct.getClass().getMethod(sysReturnMothd);
				exceuteMethod.invoke(parentAct);
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
