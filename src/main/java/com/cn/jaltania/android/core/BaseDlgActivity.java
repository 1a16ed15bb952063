/*
 * Base for dialog-style activities: it drops the system title and fills its own title text and
 * icon from getTitleName and getTitleIconSrc once the layout is set.
 */
package com.cn.jaltania.android.core;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltania.android.core.R;

public abstract class BaseDlgActivity extends BaseActivity{
	/** 标题栏对象 */
	private TextView title_name;
	private ImageView title_icon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Request Windows   
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// The no-title request must come before this call, because CoreBaseActivity.onCreate calls
		// setContentView inside it.
		super.onCreate(savedInstanceState);
		// setup custom title bar,可继承实现 	    	 
		title_name = (TextView) findViewById( R.id.dlg_title );
		title_icon = (ImageView) findViewById( R.id.dlg_icon );
		// Either view may be absent from the layout. No layout is set at all when isOnlyOnCreate
		// is true or setup failed, so both lookups are checked for null.
		if (title_name!=null) {
			title_name.setText(getTitleName());
		}
		if (title_icon!=null) {
			title_icon.setBackgroundResource(getTitleIconSrc());
		}
	}
	/**
	 * 获取标题名称，继承复写
	 */
	protected abstract String getTitleName();
	/**
	 * 获取标题icon,继承复写
	 */
	protected abstract int getTitleIconSrc();
	/**
	 * 修改窗口标题
	 */
	protected void changeTitleName(String name) {
		if (title_name!=null) {
			title_name.setText(name);
		}
	}
}
