/*
 * Lists repair requests awaiting approval and lets the user approve or reject the checked ones.
 * getParentParas starts a download through StartDataMgr behind a progress dialog. The result
 * arrives in OnReceiveHandlerMsg, which closes the dialog and hands the list to the adapter. The
 * buttons check items, ask for confirmation and then submit the checked ids, and a success message
 * reloads the list. The check flag on each RepairManager is the only selection state, and
 * confirmInput and submitApr both read it from the list the adapter shows.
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

public class RPMAprListActivity extends ComBaseAct implements View.OnClickListener {
    /**
     * Replaced by each download result, so every replacement must also be passed to the adapter
     * through changeDataList.
     */
    protected List<RepairManager> aprInfolist = new ArrayList<RepairManager>();

    private ListView com_listv;
    private Button btn_selall, btn_submit_ok, btn_submit_ng;

    private RPMAprInfoAdapter aprInfoAdapter = null;

    @Override
    protected void findViews() {
        super.findViews();
        com_listv = (ListView) findViewById(R.id.com_listv);
        btn_selall = (Button) findViewById(R.id.btn_selall);
        btn_submit_ok = (Button) findViewById(R.id.btn_submit_ok);
        btn_submit_ng = (Button) findViewById(R.id.btn_submit_ng);

    }

    @Override
    protected void setViews() {
        tv_head.setText("报修审批");
        btn_selall.setOnClickListener(this);
        btn_submit_ok.setOnClickListener(this);
        btn_submit_ng.setOnClickListener(this);
        // The last argument is 1 here and 0 in the confirmation screen.
        aprInfoAdapter = new RPMAprInfoAdapter(this, aprInfolist, 1);
        com_listv.setAdapter(aprInfoAdapter);
        com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }


    /**
     * Filters by the current user's company, user id and user ids; the auditing state is left
     * null, while the confirmation screen asks for state "1".
     */
    private void downLoadAprList() {
        RepairManager param = new RepairManager();
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        param.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
        param.setAuditingState(null);

        // The dialog stays up until one of the handler cases closes it.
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
        return R.layout.rpmapr_list_act;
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
                // Reloading after success replaces the list, so the check flags held by the old
                // items are dropped with them.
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
                Toast.makeText(context, "没有待审批信息！", Toast.LENGTH_SHORT).show();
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
        // A null list is taken as an empty one, so both empty the adapter and end in the
        // no-pending toast.
        aprInfolist = datalist != null ? datalist : new ArrayList<RepairManager>();
        if (aprInfoAdapter != null) {
            if (aprInfolist != null) {
                aprInfoAdapter.changeDataList(aprInfolist);
                aprInfoAdapter.notifyDataSetChanged();
                if (aprInfolist.size() == 0) {
                    Toast.makeText(context, "没有待审批信息！", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "没有带待批信息！", Toast.LENGTH_SHORT).show();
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
                subMitConfir(1);
                break;
            case R.id.btn_submit_ng:
                subMitConfir(2);
                break;
            default:
                break;
        }


    }


    private void selectedAll() {
        for (RepairManager apr : aprInfolist) {
            // Only items whose auditing state is "0" get checked; with states "0", "1", "0" the
            // first and third are checked and the second keeps its flag.
            if ("0".equals(apr.getAuditingState())) {
                apr.setCheck(true);
            }
        }
        if (aprInfoAdapter != null) {
            aprInfoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 提交审批
     *
     * @param type 1.审批OK  2  审批NG;
     */
    private void subMitConfir(int type) {

        // Nothing is sent unless at least one item is checked; otherwise confirmInput has already
        // shown the error dialog.
        if (confirmInput()) {
            if (type == 1) {
                // The first argument is the same text as the name of the public no-argument method
                // below that carries out the choice.
                showAffirmDialog("submitOk", "确认要审批通过吗？");
            } else {
                showAffirmDialog("submitNg", "确认要审批驳回吗？");

            }
        }
    }


    /**
     * Public and without arguments, matching the name given to showAffirmDialog for approval.
     */
    public void submitOk() {
        submitApr(1);
    }

    public void submitNg() {
        submitApr(2);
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


    private void submitApr(int type) {

        ArrayList<String> rpmidlist = new ArrayList<String>();

        // Collects the ids of every checked item in list order.
        for (int i = 0; i < aprInfolist.size(); i++) {
            if (aprInfolist.get(i).isCheck()) {
                rpmidlist.add(aprInfolist.get(i).getId());
            }
        }

        if (rpmidlist.size() >= 1) {
            RepairInterface param = new RepairInterface();
            param.setId(rpmidlist);
            // The type becomes the auditing state text and picks the remark: 1 sends "1" with 通过,
            // 2 sends "2" with 驳回.
            param.setAuditingState("" + type);
            param.setUseridAuditing(StartDataMgr.getInstance().getUserInfo().getUserid());
            param.setDateTimeAuditing(StringTools.getCurrTimeStr("yyyy-MM-dd HH:mm"));
            param.setRemarkAuditing(type == 1 ? "通过" : "驳回");
            // The confirmation screen passes 1 as the second argument instead of 0.
            StartDataMgr.getInstance().upLoadRPMList(param, 0);
        }
    }

}
