/*
 * Base class for screens sharing a title bar: it finds the left button, the heading text and the
 * right control, makes the left button close the screen and makes an image-style right button
 * return to the main grid. Subclasses call super.findViews so that tv_head and these listeners are
 * set up before they use them.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cn.jaltania.android.core.BaseActivity;
import com.jaltania.smgr.R;

/**
 * 
 * 基类
 * 
 */
public abstract class ComBaseAct extends BaseActivity {

	protected ImageButton leftBtn, rigthBtn;
	protected TextView tv_head;
	protected TextView rightTxtBtn;

	@Override
	protected void findViews() {
		leftBtn = (ImageButton) findViewById(R.id.left_btn);
		View buff = findViewById(R.id.riget_btn);
		// The right control may be a TextView or an ImageButton depending on the layout;
		// ImageButton is not a TextView, so only one field is set, and only the ImageButton gets
		// the home listener.
		if (buff instanceof TextView) {
			rightTxtBtn = (TextView) buff;
		} else if (buff instanceof ImageButton) {
			rigthBtn = (ImageButton) buff;
		}
		tv_head = (TextView) findViewById(R.id.tv_head);

		// Every layout using this base must contain left_btn, or this call throws
		// NullPointerException.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (rigthBtn != null) {
			rigthBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoHome();
				}
			});
		}
	}

	/**
	 * 回主页面
	 * */
	protected void gotoHome() {
		
		Intent appIntent = new Intent(context, MainGridAct.class);
		// 以新任务启动，必要时重置任务栈
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(appIntent);
	}

}
