/*
 * Lets a manager review attendance summaries: pick a confirmation state in the spinner, search,
 * tick rows, then approve or reject them with a remark. A search sends a query through
 * StartDataMgr, and the reply arrives as a handler message. OnReceiveHandlerMsg parses it into
 * dataList and shows it through SignStatisticListMgrAdapter, which shares contentList with this
 * class. Approve or reject first checks that a record is ticked, then opens the remark popup. The
 * popup's callback runs submitSignData, which posts the ticked records, and a successful submit
 * leaves the screen through gotoHome.
 */
package com.jaltania.smgr.activity.SignStatistics.signCheck4Mgr;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.plist.lib.AbstractPanelListAdapter;
import com.jaltania.plist.lib.PanelListLayout;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.activity.SignStatistics.SignStatisticSubForDir;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailed;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailed4Mgr;
import com.jaltania.smgr.dataEntry.bean.SignStatisticsDetailedList;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.SignCheckRemarkInputPW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the search, approve and reject buttons, which onClick tells apart
 * by view id.
 */
public class SignCheck4MgrAct extends ComBaseAct implements View.OnClickListener {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced;
     * each record gives one map with the keys A to F, CF and CFRM.
     */
    private List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();
    /**
     * Reassigned in updateShowData and clearShowData to the adapter's own column list, which then
     * holds the record objects, one per row.
     */
    private List<Object> columnList = new ArrayList<Object>();
    /**
     * Records from the last search that returned data, and null before any. Row positions from the
     * adapter index into it, and submitSignData reads each record's checked flag from here.
     */
    private ArrayList<SignStatisticsDetailed4Mgr> dataList = null;
    private PanelListLayout pl_root;

    private ListView lv_content;

    private SignStatisticListMgrAdapter adapter;

    private FSpinner statsSp;
    private Button btn_search;
    private Button btn_ok;
    private Button btn_ng;

    private SignCheckRemarkInputPW signCheckRemarkInputPW;

    private void initView() {
        pl_root = (PanelListLayout) findViewById(R.id.id_pl_root);
        lv_content = (ListView) findViewById(R.id.id_lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }


    //为数据填充list
    private void initContentDataList() {


        // Placeholder of 30 blank rows with all eight keys, shown until a search replaces them.
        for (int i = 0; i < 30; i++) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("A", "");
            data.put("B", "");
            data.put("C", "");
            data.put("D", "");
            data.put("E", "");
            data.put("F", "");
            data.put("CF", "");
            data.put("CFRM", "");
            contentList.add(data);
        }


    }


    /**
     * Rebuilds both lists in the same loop, so contentList row i and columnList entry i belong to
     * the same record, then refreshes the adapter.
     */
    private void updateShowData(ArrayList<SignStatisticsDetailed4Mgr> datalist) {
        contentList.clear();
        columnList = adapter.getColumnDataList();
        columnList.clear();
        for (SignStatisticsDetailed4Mgr data : datalist
                ) {
            contentList.add(getLineData(data));
            columnList.add(data);
        }
        adapter.setColumnDataList(columnList);
        adapter.notifyDataSetChanged();

        // FOCUS_BLOCK_DESCENDANTS keeps child views in the column rows from taking focus, so a tap
        // reaches the list's item click handler.
        adapter.getColumnListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adapter.getColumnListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    /**
     * Empties both lists in place, so rows from an earlier search disappear when a later search
     * returns nothing or fails.
     */
    private void clearShowData() {
        contentList.clear();
        columnList = adapter.getColumnDataList();
        columnList.clear();
        adapter.setColumnDataList(columnList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Eight headers that match, in count and order, the keys getLineData writes: the six shifts,
     * then the review state (CF) and the review remark (CFRM).
     */
    private List<String> getRowDataList() {

        List<String> rowDataList = new ArrayList<String>();
        rowDataList.add("A班");
        rowDataList.add("B班");
        rowDataList.add("C班");
        rowDataList.add("D班");
        rowDataList.add("E班");
        rowDataList.add("F班");
        rowDataList.add("审核状态");
        rowDataList.add("审核意见");

        return rowDataList;
    }

    /**
     * Ends the pull-to-refresh animation at once; no reload is triggered.
     */
    public class CustomRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            adapter.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * Static, so it outlives this activity instance. OnePepSignInfoAct reads
     * SignStatisticSubForDir.getOneSatticInfo instead.
     */
    private static SignStatisticsDetailed4Mgr currOne = null;

    public static SignStatisticsDetailed4Mgr getOneSatticInfo() {
        return currOne;
    }

    /**
     * Opens SignStatisticSubForDir with STYPE "FROMMGR" and the record's item id as extras; no
     * other record data is passed.
     */
    private void toOpenOneSignAct(SignStatisticsDetailed4Mgr one) {

        Intent intent = new Intent(this, SignStatisticSubForDir.class);
        intent.putExtra("STYPE", "FROMMGR");
        intent.putExtra("ITEMID", one.getItemId());

        startActivity(intent);
    }

    /**
     * Bound to the title's select-all box: it sets every record's flag, then redraws so each row's
     * box follows. When dataList is null, only the redraw happens.
     */
    private void setAllSelect(boolean isSelected) {
        if (dataList != null) {
            for (SignStatisticsDetailed4Mgr data : dataList) {
                data.setIsChecked(isSelected);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps one record to a display row. The counts and the state become text by concatenation with
     * "", and the remark is passed as is. CF holds the state code and CFRM the remark.
     */
    private Map<String, String> getLineData(SignStatisticsDetailed4Mgr sdata) {

        Map<String, String> data = new HashMap<String, String>();
        Log.i(LOG_TAG, sdata.getSignUserName() + ":A=" + StringTools.getString(sdata.getStatisticsA() + ""));
        data.put("A", StringTools.getString(sdata.getStatisticsA() + ""));
        data.put("B", StringTools.getString(sdata.getStatisticsB() + ""));
        data.put("C", StringTools.getString(sdata.getStatisticsC() + ""));
        data.put("D", StringTools.getString(sdata.getStatisticsD() + ""));
        data.put("E", StringTools.getString(sdata.getStatisticsE() + ""));
        data.put("F", StringTools.getString(sdata.getStatisticsF() + ""));
        data.put("CF", StringTools.getString(sdata.getConfirmStateBusinessDepartment() + ""));
        data.put("CFRM", StringTools.getString(sdata.getConfirmRemarkBusinessDepartment()));

        return data;
    }

    private void initColumnDataList() {

        columnList = new ArrayList<Object>(contentList.size());
        for (int i = 0; i < contentList.size(); i++) {
            columnList.add(String.valueOf(i));
        }
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void findViews() {
        super.findViews();
        initView();
        initContentDataList();
        statsSp = (FSpinner) findViewById(R.id.pjspinner);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ng = (Button) findViewById(R.id.btn_ng);

        adapter = new SignStatisticListMgrAdapter(this, pl_root, lv_content, R.layout.plist_item_content_mgr, contentList);
        adapter.setCanCheck(true);
        adapter.setTitleAllOnCheckListener(new AbstractPanelListAdapter.TitleAllOnCheckListener() {
            @Override
            public void OnCheck(boolean isChecked) {
                setAllSelect(isChecked);
            }
        });
        adapter.setColunItemOnClickListener(new AbstractPanelListAdapter.ColumItemOnCLickListener() {
            @Override
            public void ItemOnClick(int postion) {

                // Opens the detail screen for the record at the tapped position.
                if (dataList != null && dataList.size() >= postion) {
                    if (dataList.get(postion) instanceof SignStatisticsDetailed4Mgr)
                        toOpenOneSignAct((SignStatisticsDetailed4Mgr) dataList.get(postion));
                }

            }
        });

        adapter.setColumItemOnCheckListener(new AbstractPanelListAdapter.ColumItemOnCheckListener() {
            @Override
            public void ItemOnCheck(int postion, boolean checked) {

                // Only shows the person's name and the new state in a toast; this handler changes
                // no record.
                if (dataList != null && postion < dataList.size())
                    Toast.makeText(context, ((SignStatisticsDetailed4Mgr) dataList.get(postion)).getSignUserName() +
                            " = " + checked, Toast.LENGTH_SHORT).show();

            }
        });

        adapter.setInitPosition(0);
        adapter.setSwipeRefreshEnabled(true);

        adapter.setRowDataList(getRowDataList());
        adapter.setTitle("项目");
        adapter.setTitleHeight(80);
        adapter.setTitleWidth(350);

        adapter.setOnRefreshListener(new CustomRefreshListener());
        pl_root.setAdapter(adapter);

        // Created once here and reused for both approve and reject; setViews attaches its
        // callback.
        signCheckRemarkInputPW = new SignCheckRemarkInputPW(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //下载审核列表
    private void downLoadAprList() {
        SignStatisticsDetailed param = new SignStatisticsDetailed();
        showProgressDlgNoReturn("信息下载更新中...");

        // The code comes from the spinner entries built in setViews; the 全部 entry has an empty
        // code, which is sent as null so the query carries no state.
        String stat = ((CodeSet) statsSp.getSelectedObj()).code;
        Log.i(LOG_TAG, "事业部确认状态（0：未确认；1：审批通过；2：审批驳回）:"+stat);
        if (StringTools.isBlank(stat)) {
            stat = null;
        }
        param.setConfirmStateBusinessDepartment(stat); //确认状态
        // The query's scope comes from the logged-in user's stored info, not from any input on
        // this screen.
        param.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
        param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());

        // closeProgressDlg is called only from OnReceiveHandlerMsg, so the dialog stays up until a
        // handled reply arrives.
        StartDataMgr.getInstance().downSingStatisForMgr(param);
    }

    @Override
    protected void setViews() {
        tv_head.setText("考勤审核");
        if (rightTxtBtn != null)
            rightTxtBtn.setVisibility(View.INVISIBLE);

        btn_search.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_ng.setOnClickListener(this);

        // The state codes "0", "1" and "2" match those named in the downLoadAprList log; approve
        // and reject submit "1" and "2" through onClick.
        ArrayList<CodeSet> statatsList = new ArrayList<CodeSet>();
        statatsList.add(new CodeSet("", "全部"));
        statatsList.add(new CodeSet("0", "未确认"));
        statatsList.add(new CodeSet("1", "通过"));
        statatsList.add(new CodeSet("2", "驳回"));
        statsSp.setDataList(statatsList);

        signCheckRemarkInputPW.setOutsideTouchable(true);

        // The popup hands back the remark together with the type set in submConfirm, so
        // submitSignData knows which decision to send.
        signCheckRemarkInputPW.setPopupWindowsListener(new SignCheckRemarkInputPW.RemarkPopupWindowsListener() {
            @Override
            public void setRemark(String remark, String type) {
                submitSignData(remark, type);
            }
        });
    }

    /**
     * The type is stored on the popup before it is shown; statsSp serves only as the anchor view
     * for showing the centred window.
     */
    private void submConfirm(String type) {
        if (confirmInput()) {
            signCheckRemarkInputPW.setType(type);
            signCheckRemarkInputPW.showAtLocation(statsSp, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Returns true as soon as one record is ticked. With no data or nothing ticked, it shows an
     * error and returns false, so the popup does not open.
     */
    private boolean confirmInput() {
        boolean hasChecked = false;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                hasChecked = true;
                break;
            }
        }

        if (!hasChecked) {
            showErrorDialog("请选择数据!");
            return hasChecked;
        }
        return hasChecked;
    }

    /**
     * Relies on confirmInput having passed, so dataList is not null here. Each ticked record
     * becomes a SignStatisticsDetailed that carries only its id and item id, plus the reviewer's
     * id and name, the decision, the remark and one timestamp. The timestamp is taken before the
     * loop, so every entry in the batch shares it.
     */
    public void submitSignData(String remark, String type) {

        showProgressDlgNoReturn("提交中...");
        String userIdDirector = StartDataMgr.getInstance().getUserInfo().getUserid();
        String userNameDirector = StartDataMgr.getInstance().getUserInfo().getNames();
        String confirmDateTimeDirector = StringTools.getCurrDeTimeStr();
        String confirmRemarkDirector = remark;

        ArrayList<SignStatisticsDetailed> subDataList = new ArrayList<SignStatisticsDetailed>();
        for (SignStatisticsDetailed4Mgr data : dataList) {
            if (data.isChecked()) {
                SignStatisticsDetailed sdata = new SignStatisticsDetailed();
                Log.i(LOG_TAG,  data.getShowName()+"");
                sdata.setId(data.getId());
                sdata.setItemId(data.getItemId());

                sdata.setUserIdBusinessDepartment(userIdDirector);
                sdata.setUserNameBusinessDepartment(userNameDirector);
                sdata.setConfirmStateBusinessDepartment(type);
                sdata.setConfirmDateTimeBusinessDepartment(confirmDateTimeDirector);
                sdata.setConfirmRemarkBusinessDepartment(confirmRemarkDirector);

                subDataList.add(sdata);
            }
        }

        SignStatisticsDetailedList list = new SignStatisticsDetailedList();
        list.setList(subDataList);

        //签到明细更新
        StartDataMgr.getInstance().submitSingStatisForDir(list);
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected int getLayoutId() {

        return R.layout.plist_main_mgr;
    }

    @Override
    protected BaseViewDataMgr getViewDataMgr() {

        return StartDataMgr.initDataMgr(this);
    }

    /**
     * Codes 300001 to 300004 answer the submit and the search; each handled code closes the
     * progress dialog opened by downLoadAprList or submitSignData.
     */
    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
            case 300001: //提交成功
                closeProgressDlg();
                Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
                // After a successful submit, the screen is left instead of reloading the list.
                gotoHome();
                break;
            case 300002: //提交失败
                closeProgressDlg();
                // msg.obj must be non-null here, because its text becomes the error dialog.
                showErrorDialog(msg.obj.toString());
                break;
            case 300003: //查询成功
                closeProgressDlg();
                // msg.obj carries the result as a string that is converted into records here; this
                // replaces dataList and drops any earlier ticks.
                dataList = (ArrayList<SignStatisticsDetailed4Mgr>) StartDataMgr
                        .mapList2ObjectList2((String) msg.obj, SignStatisticsDetailed4Mgr.class);
                // A null result and an empty result both clear the table and show a message.
                if (dataList == null || dataList.size() == 0) {
                    showToast("没有考勤信息");
                    clearShowData();
                } else {
                    updateShowData(dataList);
                }

                break;
            case 300004: //查询失败
                closeProgressDlg();
                // A failed query also clears the table, with much the same message as an empty
                // result.
                Toast.makeText(context, "没有考勤信息！", Toast.LENGTH_SHORT).show();
                clearShowData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Approve and reject differ only in the code passed on: "1" or "2".
        switch (v.getId()) {
            case R.id.btn_search:
                downLoadAprList();
                break;
            case R.id.btn_ok:
                submConfirm("1");
                break;
            case R.id.btn_ng:
                submConfirm("2");
                break;
            default:
                break;
        }
    }

    /**
     * Action-mode callback that shows the number of checked lv_content items in a custom bar view.
     */
    private class MultiChoiceModeCallback implements AbsListView.MultiChoiceModeListener {

        private View actionBarView;
        private TextView tv_selectedCount;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The bar view is inflated once and reused each time a new action mode starts.
            if (actionBarView == null) {
                actionBarView = (LayoutInflater.from(SignCheck4MgrAct.this)).inflate(R.layout.plist_actionbar_listviewmultichoice, null);

                tv_selectedCount = (TextView) actionBarView.findViewById(R.id.id_tv_selectedCount);
            }

            mode.setCustomView(actionBarView);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Here you can perform updates to the CAB due to
            // an invalidate() request
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Here you can make any necessary updates to the activity when
            // the CAB is removed. By default, selected items are deselected/unchecked.
            lv_content.clearChoices();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Here you can do something when items are selected/de-selected,
            // such as update the title in the CAB
            int selectCount = lv_content.getCheckedItemCount();

            // The count comes from the list view's own checked state, not from the records' flags.
            tv_selectedCount.setText(String.valueOf(selectCount));

            ((ArrayAdapter) lv_content.getAdapter()).notifyDataSetChanged();
        }
    }

}
