/*
 * Lists approved repair requests that are not yet dealt with and lets the user mark the checked
 * ones as handled. getParentParas starts a download through StartDataMgr behind a progress dialog.
 * OnReceiveHandlerMsg closes the dialog and gives the result to the adapter. Select-all checks
 * items, and the submit button asks for confirmation before submitOk sends the checked ids. A
 * success message reloads the list, and the check flag on each RepairManager is the selection
 * state read by confirmInput and submitOk.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.RPMAprInfoAdapter;
import com.jaltania.smgr.dataEntry.bean.RepairInterface;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

public class RPMCfmListActivity extends ComBaseAct implements View.OnClickListener {
    /**
     * Replaced by each download result, so every replacement must also be passed to the adapter
     * through changeDataList.
     */
    protected List<RepairManager> aprInfolist = new ArrayList<RepairManager>();

    private ListView com_listv;
    private Button btn_selall, btn_submit_ok;

    private RPMAprInfoAdapter aprInfoAdapter = null;

    @Override
    protected void findViews() {
        super.findViews();
        com_listv = (ListView) findViewById(R.id.com_listv);
        btn_selall = (Button) findViewById(R.id.btn_selall);
        btn_submit_ok = (Button) findViewById(R.id.btn_submit_ok);

    }

    @Override
    protected void setViews() {
        tv_head.setText("报修确认");
        btn_selall.setOnClickListener(this);
        btn_submit_ok.setOnClickListener(this);
        // The last argument is 0 here and 1 in the approval screen.
        aprInfoAdapter = new RPMAprInfoAdapter(this, aprInfolist, 0);
        com_listv.setAdapter(aprInfoAdapter);
        com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }


    /**
     * Asks for auditing state "1", the value the approval screen writes when an item is approved,
     * together with dealwith state "0".
     */
    private void downLoadAprList() {
        RepairManager param = new RepairManager();
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        param.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
        param.setAuditingState("1");
        param.setDealwithState("0");//未处理

        showProgressDlgNoReturn("信息下载更新中...");
        StartDataMgr.getInstance().loadRPMList(param);
    }

    @Override
    protected void getShowData() {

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
        return R.layout.rpmcfm_list_act;
    }

    @Override
    protected BaseViewDataMgr getViewDataMgr() {
        return StartDataMgr.initDataMgr(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void OnReceiveHandlerMsg(Message msg) {

        // Each of the four handled codes closes the progress dialog before anything else.
        switch (msg.what) {
            case 300001: // 提交成功
                closeProgressDlg();
                Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
                // Reloading after success replaces the list, so items with new flags come from the
                // fresh download.
                downLoadAprList();
                break;
            case 300002: // 提交失败
                closeProgressDlg();
                // The failure text is taken from the object the message carries, so msg.obj must
                // be non-null for this case.
                Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 300003: // 列表下载完成
                closeProgressDlg();
                // msg.obj is read as a String that mapList2ObjectList turns into RepairManager
                // objects.
                List<RepairManager> dataList = (List<RepairManager>) StartDataMgr.mapList2ObjectList((String) msg.obj, RepairManager.class);
                reFreshList(dataList);
                StartDataMgr.getInstance().setCurrNtm(null);

                break;
            case 300004: // 无数据
                closeProgressDlg();
                Toast.makeText(context, "没有待确认信息！", Toast.LENGTH_SHORT).show();
                // The field gets a new empty list and the adapter is pointed at it, so a later
                // select-all or submit sees no items.
                aprInfolist = new ArrayList<RepairManager>();
                if (aprInfoAdapter != null) {
                    aprInfoAdapter.changeDataList(aprInfolist);
                    aprInfoAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void reFreshList(List<RepairManager> datalist) {
        // A null list is taken as an empty one, so both empty the adapter and show the no-data
        // toast.
        aprInfolist = datalist != null ? datalist : new ArrayList<RepairManager>();
        if (aprInfoAdapter != null) {
            if (aprInfolist != null) {
                aprInfoAdapter.changeDataList(aprInfolist);
                aprInfoAdapter.notifyDataSetChanged();
                if (aprInfolist.size() == 0) {
                    Toast.makeText(context, "没有相关信息！", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "没有相关信息！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void getParentParas() {
        downLoadAprList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_selall:
                selectedAll();
                break;
            case R.id.btn_submit_ok:
                subMitConfir();
                break;
            default:
                break;
        }


    }


    /**
     * 提交确认
     */
    private void subMitConfir() {

        if (confirmInput()) {
            // The first argument is the same text as the name of the public no-argument submitOk
            // method below.
            showAffirmDialog("submitOk", "确认要提交吗？");

        }
    }


    private boolean confirmInput() {
        boolean isHasChecked = false;
        // Stops at the first checked item; an empty list leaves the result false.
        for (int i = 0; i < aprInfolist.size(); i++) {
            if (aprInfolist.get(i).isCheck()) {
                isHasChecked = true;
                break;
            }
        }
        if (!isHasChecked) {
            showErrorDialog("请选择数据!");
        }

        return isHasChecked;
    }


    private void selectedAll() {
        for (RepairManager apr : aprInfolist) {
            // Unlike the approval screen, every item is checked whatever its state.
            apr.setCheck(true);
        }
        if (aprInfoAdapter != null) {
            aprInfoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Public and without arguments, matching the name given to showAffirmDialog; it runs only
     * after the user confirms.
     */
    public void submitOk() {
        ArrayList<String> rpmidlist = new ArrayList<String>();

        // Collects the ids of every checked item in list order; with none checked nothing is sent.
        for (int i = 0; i < aprInfolist.size(); i++) {
            if (aprInfolist.get(i).isCheck()) {
                rpmidlist.add(aprInfolist.get(i).getId());
            }
        }
        if (rpmidlist.size() >= 1) {
            RepairInterface param = new RepairInterface();
            param.setId(rpmidlist);
            // Every sent item gets dealwith state "1", the fixed remark 已处理, the current time and
            // the current user's id.
            param.setDealwithState("1");//处理完毕
            param.setRemarkDealwith("已处理");
            param.setDateTimeDealwith(StringTools.getCurrDeTimeStr());

            param.setUseridDealwith(StartDataMgr.getInstance().getUserInfo().getUserid());
            // The approval screen passes 0 as the second argument instead of 1.
            StartDataMgr.getInstance().upLoadRPMList(param, 1);
        }
    }

}
