package com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

	private static final String[] KEYS = {"A", "B", "C", "D", "E", "F"};
	private static final int[] IDS = {R.id.id_tv_A, R.id.id_tv_B, R.id.id_tv_C, R.id.id_tv_D, R.id.id_tv_E, R.id.id_tv_F};

	public OnepepSignAdapter(Activity context, PanelListLayout pl_root, ListView lv_content, int layoutId, List<Map<String, String>> contentList) {
		super(context, pl_root, lv_content, layoutId, contentList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView[] tvs;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
			tvs = new TextView[IDS.length];
			for (int i = 0; i < IDS.length; i++) {
				tvs[i] = (TextView) view.findViewById(IDS[i]);
			}
			view.setTag(tvs);
		} else {
			tvs = (TextView[]) view.getTag();
		}
		Map<String, String> data = contentList.get(position);
		for (int i = 0; i < KEYS.length; i++) {
			String value = data.get(KEYS[i]);
			tvs[i].setText(value == null ? "" : value);
		}
		return view;
	}
}
