/*
 * Gives fragments shared dialog helpers on top of the lifecycle and context setup in
 * CoreBaseFragment. Only one progress dialog is tracked, in dlg_progressDialog. Every show path
 * closes the tracked dialog first, and closeProgressDlg dismisses it and clears the field, so
 * repeated calls do no harm. The other dialogs are built per call and never kept. Every helper
 * reads mContext, so it must run after CoreBaseFragment.onCreate or onResumeShow(Activity) has
 * filled that field.
 */
package com.cn.jaltania.android.core.tabFrame;

import android.content.Context;
import android.util.Log;

import com.cn.jaltania.android.com.widget.MyAffirmDialog;
import com.cn.jaltania.android.com.widget.MyAlertDialog;
import com.cn.jaltania.android.com.widget.MyErrorDialog;
import com.cn.jaltania.android.com.widget.MyProgressDialog;
import com.cn.jaltania.android.core.ActivDataMgrIF;

public abstract class BaseFragment extends CoreBaseFragment implements ActivDataMgrIF{

	/**
	 * Null when no progress dialog is open; the three show methods set it and closeProgressDlg
	 * resets it.
	 */
	protected MyProgressDialog dlg_progressDialog = null;

	/**
	 * Each call closes the earlier progress dialog before it replaces dlg_progressDialog.
	 */
	protected void showProgressDlg(String showMsg) {
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(mContext, showMsg);
		dlg_progressDialog.show(true);
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param showMsg
	 */
	public void showProgressDlgNoReturn(String showMsg) {
		Log.i(LOG_TAG, "显示进度条对话框");
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(mContext, null, showMsg);
		// Builds the same dialog as showProgressDlg, also with a null cancel method name; only the
		// false flag passed to show differs.
		dlg_progressDialog.show(false);
	}
	protected void showProgressDlgNoReturn(String showMsg, String cancleMothd) {
		Log.i(LOG_TAG, "显示进度条对话框");
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(mContext, cancleMothd, showMsg);
		dlg_progressDialog.show(false);
	}
	/**
	 * 关闭进程条对话框
	 */
	public void closeProgressDlg() {
		if (dlg_progressDialog != null) {
			Log.i(LOG_TAG, "关闭进度条对话框");
			dlg_progressDialog.dismiss();
			// Clearing the field makes a second call a no-op and lets each show method start from
			// a clean state.
			dlg_progressDialog = null;
		}
	}
	protected void showAffirmDialog(String okBtMothd,
			String showMsg) {
		MyAffirmDialog alerDlg = new MyAffirmDialog(mContext, okBtMothd, showMsg);
		alerDlg.show();
	}
	protected void showAlertDialog(String okBtMothd,
			String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(mContext, okBtMothd, showMsg);
		alerDlg.show();
	}
	protected void showAlertDialogNoCancel(String okBtMothd,
			String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(mContext, okBtMothd, showMsg, false);
		alerDlg.show();
	}
	
	protected void showErrorDialog(String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(mContext, null,
				errMsg);
		errDlg.show();
	}
	/**
	 * Same as the one-argument form, but passes exeMothd through to the dialog instead of null.
	 */
	protected void showErrorDialog(String exeMothd,
			String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(mContext, exeMothd,
				errMsg);
		errDlg.show();
	}
	/**
	 * 动态创建ProgressDialog
	 * 
	 * @return
	 */
	private MyProgressDialog makeCProgressDialog(Context context,
			String message) {
		// Delegates with a null cancel method name.
		return makeCProgressDialog(context, null, message);
	}
	/**
	 * 动态创建ProgressDialog
	 * 
	 * @param context
	 * @param cancleMothd
	 * @param message
	 * @return
	 */
	private MyProgressDialog makeCProgressDialog(Context context,
			String cancleMothd, String message) {
		MyProgressDialog sendingDialog = new MyProgressDialog(context,
				cancleMothd, message);
		return sendingDialog;
	}
	
}
