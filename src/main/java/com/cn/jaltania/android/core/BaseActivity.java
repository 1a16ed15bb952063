/*
 * Adds dialog helpers over CoreBaseActivity. It keeps one progress dialog and one auto-closing
 * toast dialog in fields, and each show call closes the dialog already held before it builds and
 * shows a new one. The toast is closed by a runnable posted on a Handler after a delay. onDestroy
 * dismisses whichever dialogs remain and unregisters the broadcast receiver. Alert, affirm and
 * error dialogs are built and shown on each call and are not kept.
 */
package com.cn.jaltania.android.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.widget.MyAffirmDialog;
import com.cn.jaltania.android.com.widget.MyAlertDialog;
import com.cn.jaltania.android.com.widget.MyErrorDialog;
import com.cn.jaltania.android.com.widget.MyProgressDialog;
import com.cn.jaltania.android.com.widget.MyToastDialog;

/**
 * Activity基类，继承此类自定义软件
 */
public abstract class BaseActivity extends CoreBaseActivity implements
		ActivDataMgrIF {
	/** 进度条对话框 */
	protected MyProgressDialog dlg_progressDialog = null;
	/** Toast对话框 */
	protected MyToastDialog dlg_toastDialog = null;
	/** 网络断网提示框 */
	MyAffirmDialog netErrAlertDlg = null;
	/**
	 * Created with the activity on the thread that constructs it, and used here only to time the
	 * toast close.
	 */
	Handler handler = new Handler();

	/**
	 * Clears the held affirm dialog and sends a broadcast whose intent carries only the
	 * OPENALERTDLG extra set to false. It then cancels notification id 1010101 through
	 * DeviceTools.
	 */
	public void netErroNow() {
		netErrAlertDlg = null;
		Intent intent = new Intent();
		intent.putExtra("OPENALERTDLG", false);
		sendBroadcast(intent);
		DeviceTools.cancelNotification(1010101, context);
	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		// The parent's onDestroy runs first. The dialogs below are dismissed, but their fields are
		// not cleared.
		super.onDestroy();
		if (dlg_progressDialog != null) {
			dlg_progressDialog.dismiss();
		}
		if (dlg_toastDialog != null) {
			dlg_toastDialog.dismiss();
		}
		// myUnregisterReceiver ignores the error raised for a receiver that was never registered,
		// so this also works when onResume never ran.
		myUnregisterReceiver();
	}

	/** 显示进度条对话框 */
	protected void showProgressDlg(String showMsg) {
		// Any dialog already held here is closed first to keep this field on the visible one.
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(context, showMsg);
		dlg_progressDialog.show(true);
	}

	/** 显示进度条对话框,不可按钮终止 */
	public void showProgressDlgNoReturn(String showMsg) {
		Log.i(LOG_TAG, "显示进度条对话框");
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(context, null, showMsg);
		// The false passed to show is what separates the no-return variants from showProgressDlg,
		// which passes true.
		dlg_progressDialog.show(false);
	}

	/** 显示toast对话框 */
	public void showMyToast(String showMsg, int showtime) {
		Log.i(LOG_TAG, "显示进度条对话框");
		// Without this removal, an earlier timer could fire and close the new toast before its own
		// showtime has passed. The run() call then dismisses the toast still on screen at once.
		handler.removeCallbacks(closeMyToastR);
		closeMyToastR.run();
		dlg_toastDialog = makeMyToastDialog(context, showMsg);
		dlg_toastDialog.show(false);
		// showtime is in seconds: 3 gives a 3000 ms delay. Each call cancels the pending close
		// and posts a new one for the current toast.
		handler.postDelayed(closeMyToastR, showtime * 1000);
	}

	/**
	 * Dismisses the current toast dialog without clearing the field, so running it again only
	 * dismisses the same dialog again.
	 */
	Runnable closeMyToastR = new Runnable() {

		@Override
		public void run() {
			Log.i(LOG_TAG, "关闭MyToast");
			if (dlg_toastDialog != null) {
				dlg_toastDialog.dismiss();
			}
		}
	};

	/** 显示进度条对话框,不可按钮终止,设置终止方法 */
	protected void showProgressDlgNoReturn(String showMsg, String cancleMothd) {
		Log.i(LOG_TAG, "显示进度条对话框");
		closeProgressDlg();
		// cancleMothd goes to MyProgressDialog as given, while the one-argument variant passes
		// null.
		dlg_progressDialog = makeCProgressDialog(context, cancleMothd, showMsg);
		dlg_progressDialog.show(false);
	}

	/** 关闭进度条对话框 */
	public void closeProgressDlg() {
		if (dlg_progressDialog != null) {
			Log.i(LOG_TAG, "关闭进度条对话框");
			dlg_progressDialog.dismiss();
			dlg_progressDialog = null;
		}
	}

	/**
	 * This helper and the ones below build a new dialog on every call and keep no reference, so
	 * nothing in this class can close them later.
	 */
	protected void showAffirmDialog(String okBtMothd, String showMsg) {
		MyAffirmDialog alerDlg = new MyAffirmDialog(context, okBtMothd, showMsg);
		alerDlg.show();
	}

	protected void showAlertDialog(String okBtMothd, String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(context, okBtMothd, showMsg);
		alerDlg.show();
	}

	protected void showAlertDialogNoCancel(String okBtMothd, String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(context, okBtMothd, showMsg,
				false);
		alerDlg.show();
	}

	protected void showErrorDialog(String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(context, null, errMsg);
		errDlg.show();
	}

	protected void showErrorDialog(String exeMothd, String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(context, exeMothd, errMsg);
		errDlg.show();
	}

	/** 生成进度条对话框 */
	private MyProgressDialog makeCProgressDialog(Context context,
			String message) {
		// Private, so ComBaseActivity's public methods with the same signature do not replace it,
		// and the show methods of this class always use these versions.
		return makeCProgressDialog(context, null, message);
	}

	/** 生成进度条对话框,可设置终止方法 */
	private MyProgressDialog makeCProgressDialog(Context context,
			String cancleMothd, String message) {
		MyProgressDialog sendingDialog = new MyProgressDialog(context,
				cancleMothd, message);
		return sendingDialog;
	}

	private MyToastDialog makeMyToastDialog(Context context, String message) {
		MyToastDialog sendingDialog = new MyToastDialog(context, null, message);
		return sendingDialog;
	}
}
