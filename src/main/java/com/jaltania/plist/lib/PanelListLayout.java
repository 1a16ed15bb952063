/*
 * A plain FrameLayout whose only addition is setAdapter, which hands all table building to the
 * adapter's initAdapter.
 */
package com.jaltania.plist.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 表格控件的容器（布局中的 id_pl_root）。
 * <p>布局里内容 ListView（id_lv_content）可放在它里面；setAdapter 时由适配器把
 * 标题行、左侧行头列、内容列表和下拉刷新装进这个容器。
 */
public class PanelListLayout extends FrameLayout {

	public PanelListLayout(Context context) {
		super(context);
	}

	public PanelListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 绑定适配器并按其设定生成表格；适配器的各 set 方法须在此之前调用 */
	public void setAdapter(AbstractPanelListAdapter adapter) {
		// The layout keeps no reference to the adapter, so any later change goes through the
		// adapter itself.
		adapter.initAdapter();
	}
}
