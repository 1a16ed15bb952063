/*
 * Template base for the app's activities. onCreate runs a fixed setup through abstract hooks, and
 * onResume reloads data and views. Setup fills in context and LOG_TAG, records the app name once
 * and takes the view data manager. It then calls getParentParas, setContentView with getLayoutId,
 * findViews and setViews in that order, and any Throwable there ends the activity. Messages sent
 * with sendMsg are queued on mHandler and delivered to OnReceiveHandlerMsg on its thread. exitSys
 * closes the database and broadcasts the exit action, which finishes every activity whose receiver
 * is registered.
 */
package com.cn.jaltania.android.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.FileTool;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.dbService.DBService;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;

/**
 * Activity基类，继承此类自定义软件
 */
public abstract class CoreBaseActivity extends FragmentActivity implements ActivDataMgrIF {
	/** 程序退出广播消息 */
	public static final String BROADCAST_KEY_EXIT_APP = "com.android.zhj.dp22014.exitapp";
	/** 程序启动广播消息 */
	public static final String BROADCAST_KEY_START_APP = "com.android.zhj.dp22014.startapp";

	/////////////消息通讯码///////////////////
	/** 显示信息对话框 */
	public static final int MSG_TYPE_SHOW_MSG_TOAST = 10000;
	/** 显示错误对话框 */
	public static final int MSG_TYPE_SHOW_ERROR_DLG = 10001;
	/** 显示进度条对话框 */
	public static final int MSG_TYPE_SHOW_PROG_DLG = 10002;
	/** 显示不可用return键终止的进度条对话框 */
	public static final int MSG_TYPE_SHOW_PROG_DLG_NORETURN = 10007;
	/** 关闭进度条对话框 */
	public static final int MSG_TYPE_CLOSE_PROG_DLG = 10003;
	/** 显示提示Toast消息 */
	public static final int MSG_TOAST = 10008;

	/** 默认LOG_TAG名称 */
	protected String LOG_TAG = "BaseActivity";
	/** 界面上下文 */
	protected Activity context;

	/** 广播接收器 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiveContext, Intent intent) {
			broadCastOnReceiver(receiveContext, intent);
		}
	};

	/** 监听消息处理者 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built with the no-argument constructor during construction, so it
			// uses the looper of the thread that creates the activity.
			OnReceiveHandlerMsg(msg);
		}
	};

	/**
	 * 监听广播消息接口
	 */
	protected void broadCastOnReceiver(Context receiveContext, Intent intent) {
		Log.i(LOG_TAG, "*接收到广播消息： " + intent.getAction());
		String intentPars = intent.getAction();
		// A case-insensitive match on the exit action finishes this activity; other actions are
		// only logged.
		if (intentPars.compareToIgnoreCase(CoreBaseActivity.BROADCAST_KEY_EXIT_APP) == 0) {
			finish();
		}
	}

	/** BroadcastReceiver注册 */
	protected void myRegisterReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only the exit action is added, so this receiver gets no other broadcast.
		filter.addAction(CoreBaseActivity.BROADCAST_KEY_EXIT_APP);
		registerReceiver(broadcastReceiver, filter);
	}

	/** BroadcastReceiver注销 */
	protected void myUnregisterReceiver() {
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			// 未注册时忽略
		}
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public Handler getParentHander() {
		// Same handler as getHandler. It is exposed through ActivDataMgrIF, which onResume passes
		// to viewDataMgr.
		return mHandler;
	}

	@Override
	public Context getParentContext() {
		return this;
	}

	/** 界面对象与数据层交接分解对象 */
	protected BaseViewDataMgr viewDataMgr;
	/** 仅仅显示启动动作 */
	protected boolean isOnlyOnCreate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LOG_TAG becomes the runtime class's simple name, so a subclass MainActivity logs under
		// "MainActivity". Before this line it is "BaseActivity".
		String buff = this.getClass().getSimpleName();
		context = this;
		LOG_TAG = buff;
		Log.i(LOG_TAG, "onCreate");

		// A subclass that sets isOnlyOnCreate to true before this point, such as in a field
		// initializer, skips all setup below, including setContentView and viewDataMgr.
		if (!isOnlyOnCreate) {
			//应用程序名称
			if (!FileTool.hasSetAppName()) {
				FileTool.setAppName(DeviceTools.getApplicationName(context));
			}
			try {
				// getViewDataMgr runs before getParentParas and the layout, so it cannot rely on
				// views or passed parameters. A null result is allowed.
				viewDataMgr = getViewDataMgr();
				if (viewDataMgr != null) {
					// 设置窗口任务ID号
					viewDataMgr.setTaskId(getTaskId());
				}
				// The order matters: parameters are read before the layout is set, findViews needs
				// the layout, and setViews needs the found views.
				getParentParas();
				setContentView(getLayoutId());
				findViews();
				setViews();
			} catch (Throwable e) {
				// 打印堆栈信息
				Log.e(LOG_TAG, "", e);
				e.printStackTrace();
				ILog.e(LOG_TAG, e);
				// Any failure in setup shows a toast and finishes the activity, so onResume does
				// not run.
				Toast.makeText(context, LOG_TAG + ": 启动失败！", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i(LOG_TAG, "onResume");
		super.onResume();
		// Re-links the data manager to this activity on every resume, then reloads data before
		// refreshing the views.
		if (viewDataMgr != null) {
			viewDataMgr.reSetParentActDataMgrIF(this);
		}
		getShowData();
		setViewsShow();
		// Registered on every resume, and unregistered only through myUnregisterReceiver, which
		// BaseActivity.onDestroy calls.
		myRegisterReceiver();
	}

	@Override
	protected void onPause() {
		Log.i(LOG_TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i(LOG_TAG, "onStop");
		super.onStop();
	}

	/**
	 * <p>
	 * 方法名称: exitSys|描述: 退出系统
	 * </p>
	 */
	protected void exitSys() {
		// A failure to close the database is printed, and the exit broadcast is still sent.
		Intent intent = new Intent();
		intent.setAction(CoreBaseActivity.BROADCAST_KEY_EXIT_APP);
		try {
			DBService.closeDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendBroadcast(intent);
	}

	protected void closeKeyInput(IBinder ibinder) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hide the keyboard however it was shown.
		imm.hideSoftInputFromWindow(ibinder, 0);
	}

	protected void openKeyInput(IBinder ibinder) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles, so if the keyboard is already showing, the call hides it.
		imm.toggleSoftInputFromWindow(ibinder, InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/** 显示提示信息 */
	protected void showToast(String msg) {
		// Shown directly, so it must be called on a thread with a looper such as the UI thread.
		// ComBaseActivity overrides the one-argument form to go through the Handler.
		Toast.makeText(getParentContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/** 显示提示信息 */
	protected void showToast(String msg, int duration) {
		Toast.makeText(getParentContext(), msg, duration).show();
	}

	/** 发送消息,仅仅设置消息码，界面刷新用 */
	public void sendMsg(int msg_what) {
		// Each sendMsg variant only queues the message; OnReceiveHandlerMsg does not run inside
		// sendMsg itself.
		Message msg = new Message();
		msg.what = msg_what;
		getHandler().sendMessage(msg);
	}

	/** 发送消息,设置消息码与消息体 */
	public void sendMsg(int msg_what, Object msg_obj) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.obj = msg_obj;
		getHandler().sendMessage(msg);
	}

	/** 发送消息,发送设置的消息 */
	public void sendMsg(Message msg) {
		// The caller's Message is sent as is, so one already queued must not be passed again.
		getHandler().sendMessage(msg);
	}

	/** 发送消息,设置消息码,参数1,参数2与消息体 */
	public void sendMsg(int msg_what, int arg1, int arg2, Object msg_obj) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = msg_obj;
		getHandler().sendMessage(msg);
	}

	/**
	 * 处理Handler接收到的消息
	 */
	protected abstract void OnReceiveHandlerMsg(Message msg);

	/**
	 * 获取从父Activity传递的参数
	 */
	protected abstract void getParentParas();

	/**
	 * 获取布局文件ID
	 */
	protected abstract int getLayoutId();

	/**
	 * 找到界面组件
	 */
	protected abstract void findViews();

	/**
	 * 获取此界面数据管理对象
	 */
	protected abstract BaseViewDataMgr getViewDataMgr();

	/**
	 * 类子类重载，对组件进行初始化
	 */
	protected abstract void setViews();

	/**
	 * 在界面显示后的界面组件初始动作
	 */
	protected abstract void setViewsShow();

	/**
	 * <p>
	 * 方法名称: getShowData|描述: 获取显示数据，实现子类进行复写
	 * </p>
	 */
	protected abstract void getShowData();
}
