/*
 * Row adapter that binds six columns, A to F, through the shared bindRow; it differs from its
 * sibling adapters only in its column lists.
 */
package com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaltania.plist.lib.AbstractPanelListAdapter;
import com.jaltania.plist.lib.PanelListLayout;
import com.jaltania.smgr.R;

import java.util.List;
import java.util.Map;

/**
 * 个人考勤明细表的内容行：一天一行，当天上过的班次（A–F）为 1。
 * 每行 Map 的键 K 显示在行布局的 id_tv_K 上。
 */
public class OnepepSignAdapter extends AbstractPanelListAdapter {

	/**
	 * Both arrays are in the same order, so KEYS[i] pairs with IDS[i], and any edit must keep the
	 * two aligned.
	 */
	private static final String[] KEYS = {"A", "B", "C", "D", "E", "F"};
	private static final int[] IDS = {R.id.id_tv_A, R.id.id_tv_B, R.id.id_tv_C, R.id.id_tv_D, R.id.id_tv_E, R.id.id_tv_F};

	public OnepepSignAdapter(Activity context, PanelListLayout pl_root, ListView lv_content, int layoutId, List<Map<String, String>> contentList) {
		super(context, pl_root, lv_content, layoutId, contentList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(position, convertView, parent, KEYS, IDS);
	}
}
