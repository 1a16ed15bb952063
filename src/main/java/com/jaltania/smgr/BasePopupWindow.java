package com.jaltania.smgr;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：构造时依次调用 init()、initViews()、initEvents()。
 * <p>These run inside this constructor, before the subclass's own field initialisers. The window
 * takes focus (so its EditTexts accept input) and closes on a touch outside or on back.
 */
public abstract class BasePopupWindow extends PopupWindow {

	protected View mContentView;
	protected Context mContext;

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		mContentView = contentView;
		mContext = contentView.getContext();
		setBackgroundDrawable(new ColorDrawable(0));
		init();
		initViews();
		initEvents();
	}

	/** 初始化数据 */
	public abstract void init();

	/** 查找控件 */
	public abstract void initViews();

	/** 设置事件 */
	public abstract void initEvents();

	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}
}
