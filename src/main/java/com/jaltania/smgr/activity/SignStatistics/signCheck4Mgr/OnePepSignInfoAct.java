/*
 * Displays one person's sign record as a read-only grid with 31 day rows, each marking which of
 * six shifts A to F apply. findViews calls initContentDataList, which takes the record from
 * SignStatisticSubForDir and turns each day's semicolon-separated text into a map through
 * getLineData. findViews then hands that same list, with the six shift headers, to
 * OnepepSignAdapter. setViews writes the name captured during that step into the header.
 */
package com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.plist.lib.PanelListLayout;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.activity.SignStatistics.SignStatisticSubForDir;
import com.jaltania.smgr.dataEntry.bean.ItemManagerAbbreviation;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one person's sign record as a grid of 31 day rows by six shift columns. The record is read
 * from SignStatisticSubForDir's static field (the row tapped there), not from intent extras.
 */
public class OnePepSignInfoAct extends ComBaseAct {

    private PanelListLayout pl_root;

    private ListView lv_content;
    private List<String> columnList;

    private OnepepSignAdapter adapter;
    /**
     * Set from the record by initContentDataList; it stays empty when no record is available, so
     * the header then shows an empty title.
     */
    private String name = "";
    /**
     * Passed by reference to the adapter in findViews, so it must be filled before the adapter is
     * created; it holds one map per day, and index 0 is day 1.
     */
    private List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();

    /**
     * Six shift headers, one for each key (A to F) that the row maps use; the adapter receives
     * them as its row data list.
     */
    private List<String> getRowDataList() {

        List<String> rowDataList = new ArrayList<String>();
        rowDataList.add("A班");
        rowDataList.add("B班");
        rowDataList.add("C班");
        rowDataList.add("D班");
        rowDataList.add("E班");
        rowDataList.add("F班");
        return rowDataList;
    }

    public void setItemList(List<ItemManagerAbbreviation> itemList) {

    }

    //为数据填充list
    private void initContentDataList() {
        if (contentList == null) {
            contentList = new ArrayList<Map<String, String>>();
        }
        // Static lookup of whatever record SignStatisticSubForDir currently exposes, or null if
        // there is none.
        SignStatisticsDetailed oneInfo = SignStatisticSubForDir.getOneSatticInfo();
        if (oneInfo != null) {
            name = oneInfo.getSignUserName();
            // Always 31 rows, whatever the length of the month; getLineData maps day i to the
            // matching getStatistics01..31 field.
            for (int i = 1; i <= 31; i++) {
                contentList.add(getLineData(oneInfo, i));
            }
        } else {
            // Without a record, each day gets all six keys with empty values, which gives a blank
            // grid of the same size.
            for (int i = 1; i <= 31; i++) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("A", "");
                data.put("B", "");
                data.put("C", "");
                data.put("D", "");
                data.put("E", "");
                data.put("F", "");
                contentList.add(data);
            }
        }


    }

    /**
     * Picks the day's text field by its number i (1 to 31) and returns a map whose keys are the
     * tokens of that text split on ';', each mapped to "1". For example, "A;C" gives {A=1, C=1}:
     * shifts A and C are marked, and the other keys are absent rather than empty.
     */
    @SuppressWarnings("IfCanBeSwitch")
    private Map<String, String> getLineData(SignStatisticsDetailed oneInfo, int i) {
        Map<String, String> data = new HashMap<String, String>();

        String buff = "";
        if (i == 1) {
            buff = oneInfo.getStatistics01();
        } else if (i == 2) {
            buff = oneInfo.getStatistics02();
        } else if (i == 3) {
            buff = oneInfo.getStatistics03();
        } else if (i == 4) {
            buff = oneInfo.getStatistics04();
        } else if (i == 5) {
            buff = oneInfo.getStatistics05();
        } else if (i == 6) {
            buff = oneInfo.getStatistics06();
        } else if (i == 7) {
            buff = oneInfo.getStatistics07();
        } else if (i == 8) {
            buff = oneInfo.getStatistics08();
        } else if (i == 9) {
            buff = oneInfo.getStatistics09();
        } else if (i == 10) {
            buff = oneInfo.getStatistics10();
        } else if (i == 11) {
            buff = oneInfo.getStatistics11();
        } else if (i == 12) {
            buff = oneInfo.getStatistics12();
        } else if (i == 13) {
            buff = oneInfo.getStatistics13();
        } else if (i == 14) {
            buff = oneInfo.getStatistics14();
        } else if (i == 15) {
            buff = oneInfo.getStatistics15();
        } else if (i == 16) {
            buff = oneInfo.getStatistics16();
        } else if (i == 17) {
            buff = oneInfo.getStatistics17();
        } else if (i == 18) {
            buff = oneInfo.getStatistics18();
        } else if (i == 19) {
            buff = oneInfo.getStatistics19();
        } else if (i == 20) {
            buff = oneInfo.getStatistics20();
        } else if (i == 21) {
            buff = oneInfo.getStatistics21();
        } else if (i == 22) {
            buff = oneInfo.getStatistics22();
        } else if (i == 23) {
            buff = oneInfo.getStatistics23();
        } else if (i == 24) {
            buff = oneInfo.getStatistics24();
        } else if (i == 25) {
            buff = oneInfo.getStatistics25();
        } else if (i == 26) {
            buff = oneInfo.getStatistics26();
        } else if (i == 27) {
            buff = oneInfo.getStatistics27();
        } else if (i == 28) {
            buff = oneInfo.getStatistics28();
        } else if (i == 29) {
            buff = oneInfo.getStatistics29();
        } else if (i == 30) {
            buff = oneInfo.getStatistics30();
        } else if (i == 31) {
            buff = oneInfo.getStatistics31();
        }
        // String.split never returns null and drops trailing empty tokens, so a text made only of
        // ';' yields an empty array and therefore an empty map.
        String[] list = buff.split(";");
        if (list == null || list.length <= 0) {

        } else {
            for (int j = 0; j < list.length; j++) {
                // Each token becomes a key exactly as written; a repeated token just overwrites
                // the same "1".
                data.put(list[j], "1");
            }
        }

        return data;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void findViews() {
        super.findViews();
        pl_root = (PanelListLayout) findViewById(R.id.id_pl_root);
        lv_content = (ListView) findViewById(R.id.id_lv_content);
        // Must run before the adapter constructor, because the adapter is given contentList and
        // name is set here.
        initContentDataList();
        adapter = new OnepepSignAdapter(this, pl_root, lv_content, R.layout.plist_item_one_content, contentList);
        adapter.setInitPosition(0);
        adapter.setSwipeRefreshEnabled(true);

        // Shift headers for the grid, followed by the header title and its size settings.
        adapter.setRowDataList(getRowDataList());
        adapter.setTitle("日期");
        adapter.setTitleHeight(80);
        adapter.setTitleWidth(120);

        pl_root.setAdapter(adapter);
    }


    @Override
    protected void setViews() {
        // Hides the right button when the layout provides one.
        if (rigthBtn != null)
            rigthBtn.setVisibility(View.INVISIBLE);

        // Empty when no record was found.
        tv_head.setText(name);
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected int getLayoutId() {

        return R.layout.plist_onep;
    }

    @Override
    protected BaseViewDataMgr getViewDataMgr() {

        // Returns null; nothing in this class issues data requests, and OnReceiveHandlerMsg does
        // nothing.
        return null;
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {

    }
}
