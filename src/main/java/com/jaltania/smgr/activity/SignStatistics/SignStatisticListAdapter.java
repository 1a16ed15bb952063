/*
 * Row adapter whose only work is to pass its fixed column lists to the shared bindRow for each
 * row.
 */
package com.jaltania.smgr.activity.SignStatistics;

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
 * 考勤汇总表的内容行：各班次次数、迟到（LT）与早退（LE）各档次数。
 * 每行 Map 的键 K 显示在行布局的 id_tv_K 上。
 */
public class SignStatisticListAdapter extends AbstractPanelListAdapter {

	/**
	 * KEYS and IDS are parallel arrays of 16 entries each, with entry i of KEYS naming the map key
	 * and entry i of IDS the view. A column added or removed must change both arrays at the same
	 * index.
	 */
	private static final String[] KEYS = {"A", "B", "C", "D", "E", "F", "LT10", "LT60", "LT120", "LT180", "LT18X", "LE10", "LE60", "LE120", "LE180", "LE18X"};
	private static final int[] IDS = {R.id.id_tv_A, R.id.id_tv_B, R.id.id_tv_C, R.id.id_tv_D, R.id.id_tv_E, R.id.id_tv_F, R.id.id_tv_LT10, R.id.id_tv_LT60, R.id.id_tv_LT120, R.id.id_tv_LT180, R.id.id_tv_LT18X, R.id.id_tv_LE10, R.id.id_tv_LE60, R.id.id_tv_LE120, R.id.id_tv_LE180, R.id.id_tv_LE18X};

	public SignStatisticListAdapter(Activity context, PanelListLayout pl_root, ListView lv_content, int layoutId, List<Map<String, String>> contentList) {
		super(context, pl_root, lv_content, layoutId, contentList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed straight through, so view reuse is left to bindRow.
		return bindRow(position, convertView, parent, KEYS, IDS);
	}
}
