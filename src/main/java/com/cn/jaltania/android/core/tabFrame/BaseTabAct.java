/*
 * Hosts one child activity per tab in a TabHost and keeps each tab's indicator view in step with
 * the selection. onCreate sets the subclass layout, lets the subclass customise views, then asks
 * for the tab list; a null or empty list shows a toast and finishes the activity. makeTabs builds
 * an indicator and an Intent for each entry and stores the indicators in tabItemViews at the same
 * index as their entries in tabModuleInfos. It also registers a change listener that repaints the
 * indicators, and setDefaultSelectedShow then opens and highlights the first tab.
 */
package com.cn.jaltania.android.core.tabFrame;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltania.android.core.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 带有TabBar的切换页
 * 配置需要实现3个函数：
 * 1、 getLayoutRId();
 * 2、getTabModuleInfos();
 * 3、 setCustemView();
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabAct extends TabActivity {

	/**
	 * Assigned in makeTabs, so it stays null unless onCreate got a non-empty tab list.
	 */
	protected TabHost tabHost;
	/**
	 * Colors for unselected and selected tab names; a subclass can change them in setCustemView,
	 * which runs before makeTabs reads them.
	 */
	protected int nsTextColor = Color.BLACK;
	protected int sTextColor = Color.RED;
	protected int boydeLineColor = Color.GRAY;

	/**
	 * Replaced by the subclass list in onCreate; index i here matches index i in tabItemViews.
	 */
	private ArrayList<TabModuleInfo> tabModuleInfos = new ArrayList<TabModuleInfo>();
	private ArrayList<View> tabItemViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRId());		
		// Runs before getTabModuleInfos, so the subclass can prepare any state the tab list
		// depends on.
		setCustemView();

		tabModuleInfos = getTabModuleInfos();
		if (tabModuleInfos == null || tabModuleInfos.size() == 0){
			// A duration of 0 is Toast.LENGTH_SHORT; the return after finish keeps makeTabs from
			// running with no tabs.
			Toast.makeText(getApplicationContext(), "没有拿到分页信息", 0).show();
			finish();
			return;
		}
		makeTabs();
		setDefaultSelectedShow();
	}

	private void makeTabs() {
		 //通过TabHost(tabs)去获得一个tabHost对象
		tabHost = getTabHost();
		tabHost.setup();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabModuleInfos.size(); i++) {
			View tabItemView = inflater.inflate(
					//设置布局
					R.layout.zc_tab_gridv_item, null);
			TabModuleInfo tabModuleInfo = tabModuleInfos.get(i);
			 //初始化并设置Img
			((ImageView) tabItemView.findViewById(R.id.tab_icon))
					.setImageResource(tabModuleInfo.getTabNSimgId());
			//初始化并设置TabName
			((TextView) tabItemView.findViewById(R.id.tab_name))
					.setText(tabModuleInfo.getTabName());
			//给TabItemView设置Text颜色
			((TextView) tabItemView.findViewById(R.id.tab_name))
					.setTextColor(nsTextColor);
			//为tabItemView添加唯一标识
			tabItemView.setTag(tabModuleInfo.getTabTag());
			// Inserting at i keeps indicator views aligned with tabModuleInfos, which
			// setCurrenTabShow relies on when it walks both lists by the same index.
			tabItemViews.add(i, tabItemView);

			//为新标签配置Activity
			Intent intent = new Intent(this, tabModuleInfo.getTabClass());
			Map<String, Object> paraMap = tabModuleInfo.getParaMap();
			if (paraMap != null && !paraMap.isEmpty()) {
				Bundle bundle = new Bundle();
				// Every map value is cast to Serializable, so a value that is not Serializable
				// throws ClassCastException here and stops tab creation.
				Set<Map.Entry<String, Object>> set = paraMap.entrySet();
				Iterator<Map.Entry<String, Object>> it = set.iterator();
				while(it.hasNext()) {
					Map.Entry<String, Object> entry = it.next();
					bundle.putSerializable(entry.getKey(),
							(Serializable) entry.getValue());
				}
				intent.putExtras(bundle); 
			}
			
			 //将Tab按钮添加进Tab选项卡中
			tabHost.addTab(tabHost
					.newTabSpec(tabModuleInfo.getTabTag())
					.setIndicator(tabItemView)
					.setContent(
							intent));
		}
		
		 //Tab按钮添加选中后监听事件
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabid) {
				// 改变显示
				Log.d("onTabChanged", "tabid : " + tabid);
				// The id passed in is the tag given to newTabSpec, which was also set on the
				// indicator view, so it can be matched against view tags.
				setCurrenTabShow(tabid);
			}
		});
	}

	private void setDefaultSelectedShow() {
		// The first tab is highlighted here directly rather than through the change listener,
		// using index 0 of both lists.
		tabHost.setCurrentTabByTag(tabModuleInfos.get(0).getTabTag());
		View tabItemView = tabItemViews.get(0);
		((TextView) tabItemView.findViewById(R.id.tab_name))
				.setTextColor(sTextColor);
		((ImageView) tabItemView.findViewById(R.id.tab_icon))
				.setImageResource(tabModuleInfos.get(0).getTabSimgId());
	}

	private void setCurrenTabShow(String tabtag ) {
		// Each indicator is first reset to unselected, then only the one whose view tag equals
		// tabtag is repainted; with tags "home", "msg", "me" and tabtag "msg", index 1 ends
		// selected and the other two unselected. If two entries share a tag, both are highlighted.
		for (int i = 0; i < tabModuleInfos.size(); i++) {
			TabModuleInfo tabModuleInfo = tabModuleInfos.get(i);
			View tabItemView = tabItemViews.get(i);
			if (tabItemView != null) {
				((TextView) tabItemView.findViewById(R.id.tab_name))
						.setTextColor(nsTextColor);
				((ImageView) tabItemView.findViewById(R.id.tab_icon))
						.setImageResource(tabModuleInfo.getTabNSimgId());
				String tabtag_view = (String) tabItemView.getTag();
				if (tabtag.equals(tabtag_view)) {
					((TextView) tabItemView.findViewById(R.id.tab_name))
							.setTextColor(sTextColor);
					((ImageView) tabItemView.findViewById(R.id.tab_icon))
							.setImageResource(tabModuleInfo.getTabSimgId());
				}
			}
		}
	}

	/**
	 * Layout passed to setContentView; for a TabActivity it has to contain the TabHost that
	 * getTabHost looks up.
	 */
	protected abstract int getLayoutRId();

	/**
	 * Tabs in display order; the first entry is the one selected at start.
	 */
	protected abstract ArrayList<TabModuleInfo> getTabModuleInfos();

	protected abstract void setCustemView();

	protected int getNoSelectedTextColor() {
		return Color.BLACK;
	}
	protected int getSelectedTextColor() {
		return Color.RED;
	}
	protected int getBoydLineColor() {
		return Color.GRAY;
	}

}
