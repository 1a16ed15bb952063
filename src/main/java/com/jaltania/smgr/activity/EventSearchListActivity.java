/*
 * Lists repair records for the logged-in user, with a filter popup, deletion and a button to open
 * a new report. The role from getRoleIdName picks the flow. Roles "1" and "2" load the list at
 * once through downLoadAprList and use the plain filter popup. Any other role first downloads the
 * item list, then loads through downLoadAprListForMgr, whether the download succeeds (300017) or
 * fails (300018). Roles "3" and "4" also lose the report button and get the manager filter popup
 * fed with that item list. Results and delete outcomes arrive as numbered handler messages. A
 * delete request (40001) is held in currDelRpmId until the user confirms it.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.RPMSearchListAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManager;
import com.jaltania.smgr.dataEntry.bean.ItemManagerAbbreviation;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.RPMSearchConInputForMgrPW;
import com.jaltania.smgr.popupwindow.RPMSearchConInputPW;

import java.util.ArrayList;
import java.util.List;

public class EventSearchListActivity extends ComBaseAct implements View.OnClickListener {
    private Button con_input;// 筛选
    private Button btn_toinput;// 去上报
    private ListView com_listv;

    /**
     * Replaced, not edited, on each load; the adapter is told about each new list through
     * changeDataList.
     */
    protected List<RepairManager> rpmInfolist = new ArrayList<RepairManager>();
    private RPMSearchConInputPW rpmSearchConInputPW;// 查询条件弹出窗口
    private RPMSearchConInputForMgrPW rpmSearchConInputForMgrPW;// 管理人员查询条件弹出窗口
    private RPMSearchListAdapter searchListAdapter = null;

    /**
     * Empty until a 300017 message fills it; openFilterW passes it to the manager popup.
     */
    private List<ItemManagerAbbreviation> itemList = new ArrayList<ItemManagerAbbreviation>();

    /**
     * Static, so the value is shared across instances of this screen; this class only exposes
     * getter and setter for it.
     */
    private static RepairManager currSelRpm = null;

    public static RepairManager getCurrSelRpm() {
        return currSelRpm;
    }

    public static void setCurrSelRpm(RepairManager currSelRpm) {
        EventSearchListActivity.currSelRpm = currSelRpm;
    }

    // 管理人员不需要自己去上报，隐藏此按钮区域
    private LinearLayout bottom_btn;

    /**
     * Holds the id from a 40001 message until the user confirms, when deleteRpmOK sends it.
     */
    private String currDelRpmId = "";

    @Override
    protected void findViews() {
        super.findViews();
        com_listv = (ListView) findViewById(R.id.com_listv);
        btn_toinput = (Button) findViewById(R.id.btn_toinput);
        con_input = (Button) findViewById(R.id.con_input);
        bottom_btn = (LinearLayout) findViewById(R.id.bottom_btn);
        rpmSearchConInputPW = new RPMSearchConInputPW(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpmSearchConInputForMgrPW = new RPMSearchConInputForMgrPW(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setViews() {
        tv_head.setText("报修查询");
        btn_toinput.setOnClickListener(this);
        con_input.setOnClickListener(this);

        searchListAdapter = new RPMSearchListAdapter(this, rpmInfolist, StartDataMgr.getInstance().getUserInfo().getRoleIdName());
        com_listv.setAdapter(searchListAdapter);
        // Row taps do nothing here.
        com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        rpmSearchConInputPW.setPopupWindowsListener(new RPMSearchConInputPW.PopupWindowsCloseListener() {
            @Override
            public void setSearchCon(String type, String spstat, String clstat) {
                downLoadAprList(type, spstat, clstat);
            }
        });

        rpmSearchConInputForMgrPW.setPopupWindowsListener(new RPMSearchConInputForMgrPW.PopupMgrWindowsCloseListener() {
            @Override
            public void setSearchConForMgr(String type, String startD, String endD, String clstat) {
                downLoadAprListForMgr(type, startD, endD, clstat);
            }
        });

        // 管理人员不能上报
        String urole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
        // Roles "3" and "4" cannot report, so the bottom area with the report button is hidden.
        if ("4".equals(urole) || "3".equals(urole)) {
            bottom_btn.setVisibility(View.GONE);
        }

    }

    /**
     * 下载列表
     */
    private void downLoadAprList(String type, String spstat, String clstat) {
        showProgressDlgNoReturn("信息下载更新中...");
        Log.i(LOG_TAG, "下载报修列表");
        Log.i(LOG_TAG, "类型：" + type);
        Log.i(LOG_TAG, "审批状态：" + spstat);
        Log.i(LOG_TAG, "处理状态;" + clstat);

        RepairManager param = new RepairManager();
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        param.setAuditingState(spstat);
        param.setDealwithState(clstat);
        param.setRepairType(type);

        // Role "1" queries only its own records; any other role uses the user id list from the
        // user info.
        List<String> userIds = new ArrayList<String>();
        if ("1".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())) {
            userIds.add(StartDataMgr.getInstance().getUserInfo().getUserid());
        } else {
            userIds = StartDataMgr.getInstance().getUserInfo().getUserIds();
        }
        param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        param.setUserIds(userIds);
        // 调用事件查询接口
        StartDataMgr.getInstance().loadRPMList(param);
    }

    /**
     * 管理人员查询____下载列表
     */
    private void downLoadAprListForMgr(String itemid, String startD, String endD, String clstat) {
        showProgressDlgNoReturn("信息下载更新中...");
        Log.i(LOG_TAG, "下载报修列表");
        Log.i(LOG_TAG, "项目：" + itemid);
        Log.i(LOG_TAG, "开始时间：" + startD);
        Log.i(LOG_TAG, "结束时间：" + endD);
        Log.i(LOG_TAG, "处理状态;" + clstat);

        RepairManager param = new RepairManager();
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        param.setStartDataTime(startD);
        param.setEndDataTime(endD);
        // The manager query sends no approval state or repair type and filters by item and date
        // range instead.
        param.setAuditingState(null);
        param.setDealwithState(clstat);
        param.setRepairType(null);
        param.setItemId(itemid);

        List<String> userIds = StartDataMgr.getInstance().getUserInfo().getUserIds();
        param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        param.setUserIds(userIds);

        StartDataMgr.getInstance().loadRPMList(param);
    }

    @Override
    protected void getShowData() {
        // The rows' edit button selects through RPMSearchListActivity, which the report screen reads.
        RPMSearchListActivity.setCurrSelRpm(null);
    }

    /**
     * 下载项目信息
     */
    private void downItemInfo() {
        showProgressDlgNoReturn("信息下载中...");

        // Only company and user ids are sent; the reply is handled as 300017 or 300018 in
        // OnReceiveHandlerMsg.
        ItemManager param = new ItemManager();
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        param.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
        StartDataMgr.getInstance().downItemAddInfoList(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setViewsShow() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rpm_search_list_act;
    }

    @Override
    protected BaseViewDataMgr getViewDataMgr() {

        return StartDataMgr.initDataMgr(this);
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
            // msg.obj carries the record id as text; deletion waits for confirmation in deleteRpm.
            case 40001:// 删除列表项
                Log.i(LOG_TAG, "删除数据：" + msg.obj.toString());
                deleteRpm(msg.obj.toString());
                break;

            // Here 300001 means the delete succeeded; the reload follows the same role split as
            // the first load and passes no filter conditions, so a filter chosen earlier is not kept.
            case 300001:// 提交成功
                closeProgressDlg();
                showToast("删除成功!");
                String delRole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
                if ("1".equals(delRole) || "2".equals(delRole)) {
                    downLoadAprList(null, null, null);// 重新加载
                } else {
                    downLoadAprListForMgr(null, null, null, null);// 重新加载
                }
                break;
            case 300002:// 提交失败
                closeProgressDlg();
                showErrorDialog(msg.obj.toString());// 失败提示
                break;

            case 300003:// 列表获取成功
                closeProgressDlg();
                // msg.obj is the reply text, turned into RepairManager objects before the list is
                // redrawn.
                List<RepairManager> dataList = (List<RepairManager>) StartDataMgr.mapList2ObjectList((String) msg.obj, RepairManager.class);
                reFreshList(dataList);
                break;

            case 300004:// 列表为空
                closeProgressDlg();
                // A new empty list replaces the old one so the earlier rows disappear.
                rpmInfolist = new ArrayList<RepairManager>();
                searchListAdapter.changeDataList(rpmInfolist);
                searchListAdapter.notifyDataSetChanged();
                Toast.makeText(context, "没有待确认信息！", Toast.LENGTH_SHORT).show();
                break;

            case 300017:// 项目信息
                closeProgressDlg();
                // Keeps the items for the manager filter popup, then loads the list without
                // conditions.
                itemList = (List<ItemManagerAbbreviation>) StartDataMgr.mapList2ObjectList((String) msg.obj, ItemManagerAbbreviation.class);
                // 加载列表
                downLoadAprListForMgr(null, null, null, null);// 重新加载
                break;
            case 300018:// 信息获取失败
                // A failed item download still loads the list; itemList keeps its previous
                // contents.
                closeProgressDlg();
                downLoadAprListForMgr(null, null, null, null);// 重新加载
                break;
            default:
                break;
        }
    }

    /**
     * 删除
     */
    private void deleteRpm(String rpmId) {
        currDelRpmId = rpmId;
        // The id is stored first because the dialog call names deleteRpmOK, the method that later
        // sends it.
        showAffirmDialog("deleteRpmOK", "确认要删除此信息吗？");
    }

    public void deleteRpmOK() {
        showProgressDlgNoReturn("提交中...");

        // 删除信息
        RepairManager param = new RepairManager();
        // Only id and company go with the delete request.
        param.setId(currDelRpmId);
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        StartDataMgr.getInstance().deleteRPMInfo(param);
    }

    /**
     * @Description 刷新列表
     * @param datalist 获取的信息数据
     */
    private void reFreshList(List<RepairManager> datalist) {
        // A null list leaves the adapter untouched, so the old rows stay visible while the toast
        // reports no data; an empty list clears the rows and shows the same toast.
        rpmInfolist = datalist;
        if (searchListAdapter != null) {
            if (rpmInfolist != null) {
                searchListAdapter.changeDataList(rpmInfolist);
                searchListAdapter.notifyDataSetChanged();
                if (rpmInfolist.size() == 0) {
                    Toast.makeText(context, "没有相关信息！", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "没有相关信息！", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * 去上报
     * 
     */
    private void toInput() {
        // Opens the report screen with no extras.
        Intent intent = new Intent(this, EventInputActivity.class);
        startActivity(intent);
    }

    @Override
    protected void getParentParas() {
        String urole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
        // Roles "1" and "2" load the list at once; other roles download the item list first.
        if ("1".equals(urole) || "2".equals(urole)) {
            downLoadAprList(null, null, null);
        } else {
            // 加载项目列表
            downItemInfo();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.con_input:
                openFilterW();
                break;
            case R.id.btn_toinput:
                toInput();
                break;

            default:
                break;
        }
    }

    /**
     * 打开查询条件窗口
     */
    private void openFilterW() {
        String usrRole = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
        // 管理人员
        if ("3".equals(usrRole) || "4".equals(usrRole)) {
            rpmSearchConInputForMgrPW.setItemList(itemList);
            rpmSearchConInputForMgrPW.showAtLocation(com_listv, Gravity.CENTER, 0, 0);
        } else {
            rpmSearchConInputPW.showAtLocation(com_listv, Gravity.CENTER, 0, 0);
        }

    }
}
