/*
 * Row adapter that binds eight columns, A to F plus CF and CFRM, through the shared bindRow.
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
 * 考勤审核表的内容行：各班次次数、审核状态（CF）与审核意见（CFRM）。
 * 每行 Map 的键 K 显示在行布局的 id_tv_K 上。
 */
public class SignStatisticListMgrAdapter extends AbstractPanelListAdapter {

	/**
	 * The arrays are index-aligned with 8 entries each, and the last two pair CF with id_tv_CF and
	 * CFRM with id_tv_CFRM. A new column goes in at the same position in both arrays.
	 */
	private static final String[] KEYS = {"A", "B", "C", "D", "E", "F", "CF", "CFRM"};
	private static final int[] IDS = {R.id.id_tv_A, R.id.id_tv_B, R.id.id_tv_C, R.id.id_tv_D, R.id.id_tv_E, R.id.id_tv_F, R.id.id_tv_CF, R.id.id_tv_CFRM};

	public SignStatisticListMgrAdapter(Activity context, PanelListLayout pl_root, ListView lv_content, int layoutId, List<Map<String, String>> contentList) {
		super(context, pl_root, lv_content, layoutId, contentList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(position, convertView, parent, KEYS, IDS);
	}
}
