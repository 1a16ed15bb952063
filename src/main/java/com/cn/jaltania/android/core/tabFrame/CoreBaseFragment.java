/*
 * Base fragment that inflates its layout once in onCreate, binds to the hosting activity, and
 * drives subclass setup through a fixed sequence of abstract hooks. onCreate requires the activity
 * to implement BackHandledInterface. It then calls getViewDataMgr, getParentParas, findViews and
 * setViews in that order and turns any exception among them into a stack trace and a toast.
 * onCreateView returns that same view on every call, and onResumeShow re-links the data manager to
 * this fragment before calling getShowData and setViewsShow. Messages sent through sendMsg arrive
 * in OnReceiveHandlerMsg.
 */
package com.cn.jaltania.android.core.tabFrame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cn.jaltania.android.core.ActivDataMgrIF;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;

public abstract class CoreBaseFragment extends Fragment implements ActivDataMgrIF{

	/**
	 * Overwritten in onCreate with the concrete class's simple name, so only earlier log lines use
	 * this value.
	 */
	protected String LOG_TAG = "BaseActivity";

	protected BackHandledInterface mBackHandledInterface;

	protected BaseViewDataMgr viewDataMgr;
	protected View mView;

	protected Activity mActivity;
	protected Context mContext;

	public CoreBaseFragment() {
		super();
	}

	/**
	 * Lets callers set the activity and context before onCreate; onCreate overwrites both with
	 * getActivity().
	 */
	public CoreBaseFragment(Activity activity, Context context) {
		super();
		this.mActivity = activity;
		this.mContext = context;
	}

	protected TabFragmentInfo tabModuleInfo;

	public TabFragmentInfo getTabModuleInfo() {
		return tabModuleInfo;
	}

	public void setTabModuleInfo(TabFragmentInfo tabModuleInfo) {
		this.tabModuleInfo = tabModuleInfo;
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs the
	 * fragment, so messages are handled on that thread, normally the main thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OnReceiveHandlerMsg(msg);
		}
	};

	protected abstract void OnReceiveHandlerMsg(Message msg);

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onStart() {
		Log.i(LOG_TAG, "onStart");
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once in onCreate; detach it from any previous parent before reuse
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			// removeAllViewsInLayout removes every child of the old parent, not only mView, and
			// does not request a new layout pass.
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated with no parent so that onCreateView can return this same view on each call.
		mView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);

		mContext = getActivity();
		mActivity = getActivity();
		// The hosting Activity must implement BackHandledInterface
		if (!(getActivity() instanceof BackHandledInterface)) {
			// Thrown outside the try below, so a host without the interface fails at once instead
			// of being reduced to a toast.
			throw new ClassCastException(
					"Hosting Activity must implement BackHandledInterface");
		} else {
			this.mBackHandledInterface = (BackHandledInterface) getActivity();
		}
		String buff = getClass().getSimpleName();
		LOG_TAG = buff;

		Log.i(LOG_TAG, "onCreate");
		try {
			// The hooks run in this order; an exception in any one of them skips the rest and only
			// shows a toast.
			viewDataMgr = getViewDataMgr();

			getParentParas();
			findViews();
			setViews();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, LOG_TAG + ": 启动失败！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResume() {
		Log.i(LOG_TAG, "onResume");
		super.onResume();
	}

	public void onResumeShow() {
		Log.i(LOG_TAG, "onResumeShow");
		// If the manager was null after onCreate, it is requested again here and, when non-null,
		// re-linked to this fragment; getShowData and setViewsShow run even if it stays null.
		if (viewDataMgr != null) {
			viewDataMgr.reSetParentActDataMgrIF(this);
		} else {
			viewDataMgr = getViewDataMgr();
			if (viewDataMgr != null) {
				viewDataMgr.reSetParentActDataMgrIF(this);
			}
		}
		getShowData();
		setViewsShow();
	}

	public void onResumeShow(Activity mActivity) {
		Log.i(LOG_TAG, "onResumeShow 2");
		// Fills the activity and context only when they are still unset, for example before this
		// fragment's onCreate has run.
		if (this.mActivity == null) {
			this.mActivity = mActivity;
			this.mContext = mActivity;
		}
		onResumeShow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void closeKeyInput(IBinder ibinder) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ibinder, 0);
	}

	protected void openKeyInput(IBinder ibinder) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(ibinder,
				InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg_what
	 */
	public void sendMsg(int msg_what) {
		// Each overload posts to mHandler, so the message reaches OnReceiveHandlerMsg later, on
		// the handler's thread, not inside this call.
		Message msg = new Message();
		msg.what = msg_what;
		getHandler().sendMessage(msg);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg_what
	 * @param msg_obj
	 */
	public void sendMsg(int msg_what, Object msg_obj) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.obj = msg_obj;
		getHandler().sendMessage(msg);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 */
	public void sendMsg(Message msg) {
		getHandler().sendMessage(msg);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg_what
	 * @param arg1
	 * @param arg2
	 * @param msg_obj
	 */
	public void sendMsg(int msg_what, int arg1, int arg2, Object msg_obj) {
		Message msg = new Message();
		msg.what = msg_what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = msg_obj;
		getHandler().sendMessage(msg);
	}

	/**
	 * Layout inflated once in onCreate and reused by onCreateView.
	 */
	protected abstract int getLayoutId();

	protected abstract void findViews();

	protected abstract void setViews();

	protected abstract void setViewsShow();

	protected abstract void getParentParas();

	protected abstract void getShowData();

	protected abstract BaseViewDataMgr getViewDataMgr();

}
