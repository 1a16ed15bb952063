/*
 * Concrete layer over BaseActivity that keeps the screen on and routes dialog and toast requests
 * through the Handler, so they run on the Handler's thread. When the exit broadcast arrives, it
 * clears the system notification before finishing. It declares its own dlg_progressDialog, which
 * hides the field of the same name in BaseActivity, and it overrides all four progress-dialog
 * methods there to use this field instead. BaseActivity's field is therefore not set by any method
 * here, and its onDestroy dismissal has nothing to close. Messages queued with sendMsg arrive in
 * OnReceiveHandlerMsg, where each code shows or closes the progress dialog, shows an error dialog
 * or shows a custom toast.
 */
package com.cn.jaltania.android.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.widget.MyAffirmDialog;
import com.cn.jaltania.android.com.widget.MyAlertDialog;
import com.cn.jaltania.android.com.widget.MyErrorDialog;
import com.cn.jaltania.android.com.widget.MyProgressDialog;
import com.jaltania.android.core.R;

/**
 * Activity基类，继承此类自定义软件
 */
public abstract class ComBaseActivity extends BaseActivity {
	/** 进度条对话框 */
	protected MyProgressDialog dlg_progressDialog = null;

	/**
	 * The keep-screen-on flag is added before super.onCreate so it is in place before
	 * CoreBaseActivity sets the layout. An exception from either step is printed, and the activity
	 * carries on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// 屏幕工作模式设置
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i(LOG_TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void broadCastOnReceiver(Context receiveContext, Intent intent) {
		String intentPars = intent.getAction();
		// compareToIgnoreCase returning 0 means the action equals the exit key, ignoring case. The
		// notification is cleared before super.broadCastOnReceiver finishes the activity.
		if (intentPars.compareToIgnoreCase(CoreBaseActivity.BROADCAST_KEY_EXIT_APP) == 0) {
			DeviceTools.endSysNotification(context);
		}
		super.broadCastOnReceiver(receiveContext, intent);
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy, in BaseActivity, unregisters the receiver. This then dismisses the
		// dialog held in this class's own field, without clearing it.
		super.onDestroy();
		if (dlg_progressDialog != null) {
			dlg_progressDialog.dismiss();
		}
	}

	/** 接收发送Handler过来的消息 */
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		MyErrorDialog errDlg;
		// Only the five codes below are handled. Any other what, including
		// MSG_TYPE_SHOW_MSG_TOAST, passes through with no effect.
		switch (msg.what) {
		// The dialog is dismissed but the field keeps it, so a later close message or
		// closeProgressDlg dismisses that same dialog again.
		case MSG_TYPE_SHOW_ERROR_DLG: // 显示错误对话框
			if (dlg_progressDialog != null) {
				Log.i(LOG_TAG, "关闭进度条对话框");
				dlg_progressDialog.dismiss();
			}
			// msg.obj must be a String or null in every case here; any other type throws
			// ClassCastException.
			errDlg = new MyErrorDialog(context, null, (String) msg.obj);
			errDlg.show();
			break;
		case MSG_TYPE_SHOW_PROG_DLG: // 显示进度条对话框
			Log.i(LOG_TAG, "显示进度条对话框");
			// Both show messages close an earlier dialog first and pass no cancel method. They
			// differ only in show(true) versus show(false).
			closeProgressDlg();
			dlg_progressDialog = makeCProgressDialog(context, (String) msg.obj);
			dlg_progressDialog.show(true);
			break;
		case MSG_TYPE_CLOSE_PROG_DLG: // 关闭进度条对话框
			Log.i(LOG_TAG, "dlg_progressDialog准备关闭");
			if (dlg_progressDialog != null) {
				Log.i(LOG_TAG, "关闭进度条对话框");
				dlg_progressDialog.dismiss();
				dlg_progressDialog = null;
			}
			break;
		case MSG_TYPE_SHOW_PROG_DLG_NORETURN: // 显示不可用return键终止的进度条对话框
			Log.i(LOG_TAG, "显示不可用return键终止的进度条对话框");
			closeProgressDlg();
			dlg_progressDialog = makeCProgressDialog(context, (String) msg.obj);
			dlg_progressDialog.show(false);
			break;
		// Reached through showToast below, so a toast requested from any thread is built here on
		// the Handler's thread, after any progress dialog is closed.
		case MSG_TOAST: // 关闭进度条并显示Toast消息
			if (dlg_progressDialog != null) {
				Log.i(LOG_TAG, "关闭进度条对话框");
				dlg_progressDialog.dismiss();
				dlg_progressDialog = null;
			}
			initToast((String) msg.obj);
			break;
		}
	}

	/** 显示进度条对话框 */
	@Override
	protected void showProgressDlg(String showMsg) {
		// Same steps as BaseActivity's version, but on this class's field and through the public
		// makeCProgressDialog below.
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(context, showMsg);
		dlg_progressDialog.show(true);
	}

	/** 显示进度条对话框,不可按钮终止 */
	@Override
	public void showProgressDlgNoReturn(String showMsg) {
		Log.i(LOG_TAG, "显示进度条对话框");
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(context, null, showMsg);
		dlg_progressDialog.show(false);
	}

	/** 显示进度条对话框,不可按钮终止,设置终止方法 */
	@Override
	protected void showProgressDlgNoReturn(String showMsg, String cancleMothd) {
		Log.i(LOG_TAG, "显示进度条对话框");
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(context, cancleMothd, showMsg);
		dlg_progressDialog.show(false);
	}

	/** 关闭进度条对话框 */
	@Override
	public void closeProgressDlg() {
		if (dlg_progressDialog != null) {
			Log.i(LOG_TAG, "关闭进度条对话框");
			dlg_progressDialog.dismiss();
			dlg_progressDialog = null;
		}
	}

	/** 显示确认对话框 */
	@Override
	protected void showAffirmDialog(String okBtMothd, String showMsg) {
		MyAffirmDialog alerDlg = new MyAffirmDialog(context, okBtMothd, showMsg);
		alerDlg.show();
	}

	/** 显示提示对话框 */
	@Override
	protected void showAlertDialog(String okBtMothd, String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(context, okBtMothd, showMsg);
		alerDlg.show();
	}

	/** 显示提示对话框,不可取消 */
	@Override
	protected void showAlertDialogNoCancel(String okBtMothd, String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(context, okBtMothd, showMsg,
				false);
		alerDlg.show();
	}

	/** 显示错误对话框 */
	@Override
	protected void showErrorDialog(String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(context, null, errMsg);
		errDlg.show();
	}

	/** 显示错误对话框,设置消息确认回调方法 */
	@Override
	protected void showErrorDialog(String exeMothd, String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(context, exeMothd, errMsg);
		errDlg.show();
	}

	/** 显示Toast对话框 */
	@Override
	protected void showToast( String msg ) {
		// Replaces CoreBaseActivity's direct toast. The text is queued as MSG_TOAST and shown
		// later by initToast.
		Message message = new Message();
		message.obj = msg;
		message.what = MSG_TOAST;
		getHandler().sendMessage( message );
	}

	/** 生成进度条对话框 */
	public MyProgressDialog makeCProgressDialog(Context context,
			String message) {
		// Public here, unlike BaseActivity's private pair, and used by the handler and the
		// overrides above. The two-argument form passes a null cancel method.
		return makeCProgressDialog(context, null, message);
	}

	/** 生成进度条对话框,可设置终止方法 */
	public MyProgressDialog makeCProgressDialog(Context context,
			String cancleMothd, String message) {
		MyProgressDialog sendingDialog = new MyProgressDialog(context,
				cancleMothd, message);
		return sendingDialog;
	}

	/**
	 * These overrides match CoreBaseActivity's. Each builds a new Message and queues it on
	 * getHandler(), so the handling does not happen inside the call.
	 */
	@Override
	public void sendMsg(int msg_what) {
		Message msg = new Message();
		msg.what = msg_what;
		getHandler().sendMessage(msg);
	}

	@Override
	public void sendMsg(int msg_what, Object msg_obj) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.obj = msg_obj;
		getHandler().sendMessage(msg);
	}

	@Override
	public void sendMsg(Message msg) {
		getHandler().sendMessage(msg);
	}

	@Override
	public void sendMsg(int msg_what, int arg1, int arg2, Object msg_obj ) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = msg_obj;
		getHandler().sendMessage(msg);
	}

	private void initToast(String msg) {
		// Inflated with a null parent because a Toast view has no container. The layout must
		// contain a TextView with id message, or setText below fails.
		View toastRoot = getLayoutInflater().inflate( R.layout.zc_toast, null );
		TextView message = (TextView) toastRoot.findViewById(R.id.message);
		message.setText(msg);
		Toast toastStart = new Toast(this);
		// Centered with a y offset of 10 and shown for Toast.LENGTH_LONG.
		toastStart.setGravity(Gravity.CENTER, 0, 10);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}
}
