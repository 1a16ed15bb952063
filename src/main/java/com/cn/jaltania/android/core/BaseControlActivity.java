/*
 * On each resume, asks the subclass for a map of button settings and applies it to the left and
 * right title buttons. A present key sets that button's background, while a missing key or a null
 * map hides it. b_winLift and b_winRight must be assigned, for example in findViews, before
 * onResume runs.
 */
package com.cn.jaltania.android.core;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;

public abstract class BaseControlActivity extends ComBaseActivity{
	/**
	 * home键右键点击操作
	 */
	public abstract void rightButtonOnClickEvent();
	/**
	 * home键左键点击操作
	 */
	public abstract void leftButtonOnClickEvent();
	/**
	 * 获取父窗口中显示数据
	 */
	public abstract HashMap<String, String> getWinControl();

	/** 返回键显示对象*/
	protected static final String BUTTON_LETF_KEY = "BUTTON_LETF_KEY";
	/** menu键显示对象*/
	protected static final String BUTTON_RIGHT_KEY= "BUTTON_RIGHT_KEY";
	/** 返回键按钮 */
	protected Button b_winLift;
	/** MENU键按钮 */
	protected Button b_winRight;
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i(LOG_TAG, "onResume");
		super.onResume();
		HashMap<String, String> b_ctrl = getWinControl();
		if (b_ctrl!=null) {	
			if ( b_ctrl.get(BUTTON_LETF_KEY) != null) {
				// The value is a resource id held as a decimal string, so "12" is parsed to 12. A
				// non-numeric value throws NumberFormatException.
				b_winLift.setBackgroundResource(Integer.valueOf(b_ctrl.get(BUTTON_LETF_KEY)));
			} else {
				// Visibility is never set back here, so a button hidden on one resume stays hidden
				// even if a later map has its key.
				b_winLift.setVisibility(View.GONE);
			}
			if ( b_ctrl.get(BUTTON_RIGHT_KEY) != null) {
				b_winRight.setBackgroundResource(Integer.valueOf(b_ctrl.get(BUTTON_RIGHT_KEY)));
			} else {
				b_winRight.setVisibility(View.GONE);
			}
		} else {
			b_winLift.setVisibility(View.GONE);
			b_winRight.setVisibility(View.GONE);
		}
	}
	
}
