/*
 * Supplies the layout, tab bar setup, default tab indicator and dialog helpers for a
 * fragment-based tab activity built on CoreBaseTabFragmentMainAct. That parent class holds the tab
 * container, pager, colors and context that these methods read. getDefaultTabView inflates one
 * indicator per TabFragmentInfo and tags it with the tab's tag. Progress dialogs follow the same
 * single-instance rule as BaseFragment: each show closes the tracked dialog first, and
 * closeProgressDlg dismisses and clears it. The class declares BackHandledInterface, which
 * CoreBaseFragment.onCreate requires of any hosting activity.
 */
package com.cn.jaltania.android.core.tabFrame;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.widget.MyAffirmDialog;
import com.cn.jaltania.android.com.widget.MyAlertDialog;
import com.cn.jaltania.android.com.widget.MyErrorDialog;
import com.cn.jaltania.android.com.widget.MyProgressDialog;
import com.jaltania.android.core.R;

public abstract class BaseTabFragmentMainAct extends CoreBaseTabFragmentMainAct  implements BackHandledInterface{

	/**
	 * -1 means no layout has been chosen; getDefaultTabView then falls back to the library's
	 * default tab item layout.
	 */
	protected int tabItemLayoutId = -1;

	protected MyProgressDialog dlg_progressDialog = null;
	MyAffirmDialog netErrAlertDlg = null;
	
	@Override
	protected void findViews() {
		tab_item_con = (LinearLayout) findViewById(R.id.zc_tab_item_con);
		viewPager = (TabMainViewPager) findViewById(R.id.viewPager);

		// A background resource id other than -1 takes precedence over the plain color.
		if (tabBarBackeRes != -1){
			tab_item_con.setBackgroundResource(tabBarBackeRes);
		} else {
			tab_item_con.setBackgroundColor(tabBarBackeColor);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.zc_tab_base_act;
	}

	@Override
	protected View getDefaultTabView(TabFragmentInfo tabModuleInfo) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The default is filled in lazily, so a layout id set by a subclass at any time before the
		// first indicator is built is kept.
		if (tabItemLayoutId == -1){
			tabItemLayoutId = R.layout.zc_tab_item;
		}		
		View tabItemView = inflater.inflate(
				tabItemLayoutId, null);
		
		 //初始化并设置Img
		((ImageView) tabItemView.findViewById(R.id.mTabImg))
				.setImageResource(tabModuleInfo.getTabNSimgId());
		((ImageView) tabItemView.findViewById(R.id.mTabImg)).setTag("TabImg");
		// The icon is made visible only when both the unselected and selected image ids are
		// non-zero; otherwise it keeps the visibility given in the layout.
		if (tabModuleInfo.getTabNSimgId () != 0
				&& tabModuleInfo.getTabSimgId() != 0) {
			tabItemView.findViewById(R.id.mTabImg).setVisibility(View.VISIBLE);
		}
			
		
		((TextView) tabItemView.findViewById(R.id.mTabName))
			.setText(tabModuleInfo.getTabName());
		((TextView) tabItemView.findViewById(R.id.mTabName))
			.setTextColor(nsTextColor);
		((TextView) tabItemView.findViewById(R.id.mTabName)).setTag("TabName"); 
		
		// The root view is tagged with the tab's tag, while the icon and name views carry the
		// fixed tags "TabImg" and "TabName".
		tabItemView.setTag(tabModuleInfo.getTabTag());
		
		return tabItemView;
	}
	
	/**
	 * Clears the stored network error dialog reference, broadcasts an Intent with OPENALERTDLG set
	 * to false, and cancels the notification with id 1010101 through DeviceTools.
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
		super.onDestroy();
		// Any progress dialog still tracked is dismissed before myUnregisterReceiver runs.
		if (dlg_progressDialog != null) {
			dlg_progressDialog.dismiss();
		}
		myUnregisterReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only logs the current fragment's tag, and only when a fragment is set and tagged.
		if (fragment != null && fragment.getTag() != null) {
			Log.i(LOG_TAG, fragment.getTag());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (fragment != null && fragment.getTag() != null) {
			Log.i(LOG_TAG, fragment.getTag());
		}
	}

	/**
	 * As in BaseFragment, each show closes the earlier dialog before it replaces
	 * dlg_progressDialog.
	 */
	protected void showProgressDlg(String showMsg) {
		// Same close-then-show sequence as in BaseFragment, but built with the context field from
		// the parent class.
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(context, showMsg);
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
		dlg_progressDialog = makeCProgressDialog(context, null, showMsg);
		dlg_progressDialog.show(false);
	}

	protected void showProgressDlgNoReturn(String showMsg, String cancleMothd) {
		Log.i(LOG_TAG, "显示进度条对话框");
		closeProgressDlg();
		dlg_progressDialog = makeCProgressDialog(context, cancleMothd, showMsg);
		dlg_progressDialog.show(false);
	}

	/**
	 * 关闭进程条对话框
	 */
	public void closeProgressDlg() {
		if (dlg_progressDialog != null) {
			Log.i(LOG_TAG, "关闭进度条对话框");
			dlg_progressDialog.dismiss();
			dlg_progressDialog = null;
		}
	}


	/**
	 * Affirm, alert and error dialogs are created per call and not stored, so neither
	 * closeProgressDlg nor onDestroy dismisses them.
	 */
	protected void showAffirmDialog(String okBtMothd, String showMsg) {
		MyAffirmDialog alerDlg = new MyAffirmDialog(context, okBtMothd, showMsg);
		alerDlg.show();
	}

	protected void showAlertDialog(String okBtMothd, String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(context, okBtMothd, showMsg);
		alerDlg.show();
	}

	/**
	 * Passes false as a fourth argument, the only difference from showAlertDialog.
	 */
	protected void showAlertDialogNoCancel(String okBtMothd, String showMsg) {
		MyAlertDialog alerDlg = new MyAlertDialog(context, okBtMothd, showMsg,
				false);
		alerDlg.show();
	}

	protected void showErrorDialog(String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(context,
				null, errMsg);
		errDlg.show();
	}

	protected void showErrorDialog(String exeMothd, String errMsg) {
		MyErrorDialog errDlg = new MyErrorDialog(context,
				exeMothd, errMsg);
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
