/*
 * Edits the item's inspection-node list taken from RouteDataCatchMgr. setViews shows that list
 * through ITMMakePointAdapter. Adding a name first checks that it is not blank and not already
 * present, then puts a new node at the front of the same list object and refreshes the adapter.
 * This class makes no StartDataMgr request, and the only message it handles, 40005, just shows an
 * error dialog.
 */
package com.jaltania.smgr.activity.routeModle;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.adapter.ITMMakePointAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemInspectionNodeManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.DateTime;

import java.util.List;

public class PointMakeActivity extends ComBaseAct implements
        View.OnClickListener {

    private ListView com_listv;
    private Button btn_bkedit, btn_addok;
    private EditText pointname;
    /**
     * Holds whatever getAllPointList returned; makePoint adds to this list in place.
     */
    protected List<ItemInspectionNodeManager> pointInfolist = null;
    private ITMMakePointAdapter pointInfoAdapter = null;

    @Override
    protected void findViews() {
        super.findViews();
        com_listv = (ListView) findViewById(R.id.com_listv);
        btn_bkedit = (Button) findViewById(R.id.btn_bkedit);
        btn_addok = (Button) findViewById(R.id.btn_addok);
        pointname = (EditText) findViewById(R.id.pointname);
    }

    @Override
    protected void setViews() {
        tv_head.setText("节点管理");
        pointInfolist = RouteDataCatchMgr.getInstance().getAllPointList();
        pointInfoAdapter = new ITMMakePointAdapter(this, pointInfolist);
        com_listv.setAdapter(pointInfoAdapter);
        btn_bkedit.setOnClickListener(this);
        btn_addok.setOnClickListener(this);
    }

    // 获得要显示的数据
    protected void getShowData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    protected void setViewsShow() {

    }

    protected int getLayoutId() {
        return R.layout.item_lpoint_make_act;
    }

    protected BaseViewDataMgr getViewDataMgr() {
        return StartDataMgr.initDataMgr(this);
    }

    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
            case 40005:
                showErrorDialog("此节点已被设置到巡逻路线中，请先到路线中将其删除！");
                break;
            default:
                break;
        }
    }

    /**
     * The same list is handed back to the adapter before notifying, so the adapter redraws from
     * the list that makePoint changed.
     */
    private void reFreshList() {
        pointInfoAdapter.changeDataList(pointInfolist);
        pointInfoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bkedit:
                end();
                break;
            case R.id.btn_addok:
                addPoint();
                break;
            default:
                break;
        }
    }

    private void end() {
        finish();
    }

    /**
     * Names are compared exactly, so "Gate" and "gate" are both accepted. The input is cleared
     * only after a successful add, which leaves a rejected name in the field to edit.
     */
    private void addPoint() {
        String pointN = pointname.getText().toString();
        if (StringTools.isBlank(pointN)) {
            showErrorDialog("请输入节点名称！");
        } else if (hasPoint(pointN)) {
            showErrorDialog("节点名称已存在，请重新输入！");
        } else {
            makePoint(pointN);
            reFreshList();
            pointname.setText("");
        }
    }


    /**
     * The id is the current time in milliseconds as a string, and the node is inserted at index 0,
     * so the newest node is listed first. This needs RouteDataCatchMgr to already hold an item.
     */
    private void makePoint(String pn) {
        ItemInspectionNodeManager ip = new ItemInspectionNodeManager();
        ip.setNodeName(pn);
        ip.setId(DateTime.getNowMillisecondString());
        ip.setItemId(RouteDataCatchMgr.getInstance().getItem().getId());
        ip.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        ip.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        ip.setDateTime(DateTime.getNowMillisecond());
        pointInfolist.add(0, ip);
    }

    /**
     * Linear scan that stops at the first node whose name equals pn. Because the call is on pn, a
     * node with a null name never matches.
     */
    private boolean hasPoint(String pn) {
        boolean r = false;
        for (ItemInspectionNodeManager ip : pointInfolist) {
            if (pn.equals(ip.getNodeName())) {
                r = true;
                break;
            }
        }
        return r;
    }
}
