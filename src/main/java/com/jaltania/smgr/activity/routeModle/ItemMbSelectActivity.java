/*
 * Lets the user pick people for an item from an organisation tree sent by the server, and stores
 * the choice in RouteDataCatchMgr. getParentParas reads GET_TYPE (1 when absent) and requests
 * users for that type. The 300003 reply is parsed into BusinessAdministrator objects, and a chain
 * of builders flattens them depth-first into mTreeDatas. The levels run administrator, department,
 * business manager, regional manager, executive director, team member. Entries already cached in
 * RouteDataCatchMgr for the current type start out checked. Submitting maps the checked tree nodes
 * back to their ItemUserCache entries by data id, writes them to the cache according to the type,
 * and finishes.
 */
package com.jaltania.smgr.activity.routeModle;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.activity.treeList.SimpleTreeAdapter;
import com.jaltania.smgr.adapter.treeListView.TreeListViewAdapter;
import com.jaltania.smgr.adapter.treeListView.TreeNode;
import com.jaltania.smgr.dataEntry.bean.Comusers;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserInterface;
import com.jaltania.smgr.dataEntry.bean.itemMb.BusinessAdministrator;
import com.jaltania.smgr.dataEntry.bean.itemMb.BusinessDepartment;
import com.jaltania.smgr.dataEntry.bean.itemMb.BusinessManager;
import com.jaltania.smgr.dataEntry.bean.itemMb.ExecutiveDirector;
import com.jaltania.smgr.dataEntry.bean.itemMb.RegionalManager;
import com.jaltania.smgr.dataEntry.bean.itemMb.TeamMember;
import com.jaltania.smgr.dataEntry.treeList.ItemUserCache;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemMbSelectActivity extends ComBaseAct implements
        View.OnClickListener {

    /* Start Variable */
    private ListView mTree;
    private Button btn_submit;
    private TreeListViewAdapter mAdapter;
    private List<ItemUserInterface> orgUserList;
    /**
     * The flat list that feeds SimpleTreeAdapter, in depth-first order. It is rebuilt from scratch
     * on every non-empty 300003 reply and is also the lookup table for getSelectedUserInfo on
     * submit.
     */
    private List<ItemUserCache> mTreeDatas = new ArrayList<ItemUserCache>();
    /**
     * Passed to SimpleTreeAdapter when it is built; each of the three known types sets it to 1.
     */
    private int treeDefautlOpenLevel = 1;
    /**
     * Cleared and refilled on every submit from the checked nodes, in the adapter's node order.
     */
    private ArrayList<ItemUserCache> selectedData = new ArrayList<ItemUserCache>();
    /**
     * The value is also sent to the server as the userType string and used as the type key for
     * isOldUser.
     */
    private int getType = 0;// 1: 跟进人, 2: 主管, 3: 队员
    /* End Variable */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                SetSelectData();
                break;
            default:
                break;
        }
    }

    /**
     * This walks every node the adapter holds, not just the ones shown. A checked node whose data
     * id is not in mTreeDatas is skipped, and the node's imageP flag is copied onto the cached
     * entry before it is stored.
     */
    private void SetSelectData() {
        Log.i(LOG_TAG, "SetSelectData");
        selectedData.clear();
        // With no adapter (no data yet, an empty reply, or a failed adapter build), the screen
        // closes and leaves the cache untouched.
        if (mAdapter == null) {
            finish();
            return;
        }
        List<TreeNode> alldata = mAdapter.getmAllNodes();
        for (TreeNode node : alldata) {
            if (node.isCheck()) {
                Log.i(LOG_TAG, node.getDataId() + " ：" + node.getName()
                        + " : isChecked");
                ItemUserCache buff = getSelectedUserInfo(node.getDataId());
                if (buff != null) {
                    buff.setImageP(node.isImageP());
                    selectedData.add(buff);
                }
            }
        }
        setCacheData();
        finish();
    }

    /**
     * Type 1 writes only when something is checked, so an empty submit keeps the earlier follow-up
     * person. Type 2 writes null when nothing is checked. Type 3 always replaces the member list,
     * even with an empty one. Any other type writes nothing. For types 1 and 2 only the first
     * checked entry is kept; for example, if nodes 3 and 7 are both checked, node 3's entry is
     * stored.
     */
    private void setCacheData() {
        if (getType == 1) {
            if (selectedData.size() > 0)
                RouteDataCatchMgr.getInstance().setItemgjren(
                        selectedData.get(0));
        } else if (getType == 2) {
            if (selectedData.size() > 0)
                RouteDataCatchMgr.getInstance().setItemzhug(
                        selectedData.get(0));
            else {
                RouteDataCatchMgr.getInstance().setItemzhug(null);
            }
        } else if (getType == 3) {
            RouteDataCatchMgr.getInstance().setItemmb(selectedData);
        }
    }

    /**
     * Linear scan by data id that returns the first match, or null when no entry has that id.
     */
    private ItemUserCache getSelectedUserInfo(String dataId) {
        for (ItemUserCache userInfo : mTreeDatas) {
            if (userInfo.getDataId().equals(dataId))
                return userInfo;
        }
        return null;
    }

    protected void getParentParas() {
        // A missing extra gives type 1. The fetch starts here, so the type is fixed before any
        // reply is handled.
        getType = getIntent().getIntExtra("GET_TYPE", 1);
        Log.i(LOG_TAG, "getType = " + getType);
        getMbInfo();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTree = (ListView) findViewById(R.id.com_listv);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void setViews() {
        // The generic title stays only when the type is not 1, 2 or 3.
        tv_head.setText("项目成员选择");
        if (getType == 1) {
            tv_head.setText("项目跟进人选择");
            treeDefautlOpenLevel = 1;
        } else if (getType == 2) {
            tv_head.setText("项目主管选择");
            treeDefautlOpenLevel = 1;
        } else if (getType == 3) {
            tv_head.setText("项目队员选择");
            treeDefautlOpenLevel = 1;
        }
    }

    // 获得要显示的数据
    protected void getShowData() {

    }

    protected void setViewsShow() {

    }

    protected int getLayoutId() {
        return R.layout.tree_list_act;
    }

    protected BaseViewDataMgr getViewDataMgr() {
        return StartDataMgr.initDataMgr(this);
    }

    /**
     * The type is sent as a string, so type 3 goes out as "3". The reply comes back as 300003 or
     * 300004, and either one closes this dialog.
     */
    private void getMbInfo() {
        showProgressDlgNoReturn("数据取得中...");
        Comusers para = new Comusers();
        para.setCompanyid(StartDataMgr.getInstance().getUserInfo()
                .getCompanyid());
        para.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        para.setUserType(getType + "");
        StartDataMgr.getInstance().getDownUser(para);
    }

    // 接收信息后的处理
    @SuppressWarnings("unchecked")
    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
        // Only a non-empty list rebuilds the tree. An empty or unparsable reply leaves the
        // previous tree and adapter in place, or no adapter at all on the first reply.
        case 300003:
            closeProgressDlg();
            ArrayList<BusinessAdministrator> dataList = (ArrayList<BusinessAdministrator>) StartDataMgr.mapList2ObjectList2(
                    (String) msg.obj, BusinessAdministrator.class);
            if (dataList != null && dataList.size() > 0)
                makeBATreeData(dataList);
            break;
        case 300004:
            // The server's message text is shown as a toast, and no tree is built.
            closeProgressDlg();
            showToast(msg.obj.toString());
            break;
        default:

            break;
        }
    }

    /**
     * Running index handed to every node in depth-first order, from 1 (0 is "no parent"). Right
     * after a node is added, its own index is treeDatai - 1, and its children receive that as pid.
     * Example: administrator 1, its first department 2 with pid 1, a manager under that 3 with
     * pid 2. The next department gets the next free index with pid 1.
     */
    int treeDatai = 1;

    /**
     * Both mTreeDatas and treeDatai are reset, so each reply numbers its nodes from 1 again.
     * Administrators are roots with pid 0.
     */
    private void makeBATreeData(ArrayList<BusinessAdministrator> dataList) {
        mTreeDatas.clear();
        treeDatai = 1;
        for (int i = 0; i < dataList.size(); i++) {
            BusinessAdministrator ba = dataList.get(i);
            if (ba != null) {
                String dataId = ba.getId();
                String name = ba.getName();
                // z becomes canCheck. It is false only when the check flag reads true and the id
                // is not already cached for this type; in every other case it stays true. The same
                // rule is repeated at every level below.
                boolean z = true;
                if (!Boolean.valueOf(ba.getCheckFlag())
                        || RouteDataCatchMgr.getInstance().isOldUser(
                                getType + "", dataId))
                    z = true;
                else
                    z = false;
                mTreeDatas.add(makeItemUserInfo(dataId, treeDatai++, 0, name,
                        z));

                // A null department list simply leaves this administrator without children.
                List<BusinessDepartment> bdLidt = ba.getListBusinessDepartment();
                if (bdLidt != null) {
                    makeBDTreeData(bdLidt, treeDatai - 1);
                }
            }
        }
        // If either exception is thrown, the failure is only printed; mAdapter and the list view
        // keep whatever they held before.
        try {
            mAdapter = new SimpleTreeAdapter<ItemUserCache>(mTree, this,
                    mTreeDatas, treeDefautlOpenLevel);
            // Every type except 3 calls setOnlyS(true) on the adapter. This matches setCacheData
            // keeping a single entry for types 1 and 2.
            if (getType != 3)
                ((SimpleTreeAdapter) mAdapter).setOnlyS(true);
            mTree.setAdapter(mAdapter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the departments under one administrator, with pid being that administrator's index.
     * Each department's business managers are numbered before the next department, which keeps the
     * numbering depth-first.
     */
    private void makeBDTreeData(List<BusinessDepartment> dataList, int pid) {
        for (int i = 0; i < dataList.size(); i++) {
            BusinessDepartment bd = dataList.get(i);
            if (bd != null) {
                String dataId = bd.getId();
                String name = bd.getName();
                boolean z = true;
                if (!Boolean.valueOf(bd.getCheckFlag())
                        || RouteDataCatchMgr.getInstance().isOldUser(
                                getType + "", dataId))
                    z = true;
                else
                    z = false;
                mTreeDatas.add(makeItemUserInfo(dataId, treeDatai++, pid, name,
                        z));
                List<BusinessManager> rmLidt = bd.getListBusinessManager();
                if (rmLidt != null) {
                    makeBMTreeData(rmLidt, treeDatai - 1);
                }
            }
        }
    }

    /**
     * Same pattern one level down: business managers under a department, each followed at once by
     * its regional managers.
     */
    private void makeBMTreeData(List<BusinessManager> dataList, int pid) {
        for (int i = 0; i < dataList.size(); i++) {
            BusinessManager bd = dataList.get(i);
            if (bd != null) {
                String dataId = bd.getId();
                String name = bd.getName();
                boolean z = true;
                if (!Boolean.valueOf(bd.getCheckFlag())
                        || RouteDataCatchMgr.getInstance().isOldUser(
                                getType + "", dataId))
                    z = true;
                else
                    z = false;
                mTreeDatas.add(makeItemUserInfo(dataId, treeDatai++, pid, name,
                        z));
                List<RegionalManager> rmLidt = bd.getListRegionalManager();
                if (rmLidt != null) {
                    makeRMTreeData(rmLidt, treeDatai - 1);
                }
            }
        }
    }

    /**
     * Regional managers under one business manager, each followed by its executive directors.
     */
    private void makeRMTreeData(List<RegionalManager> dataList, int pid) {
        for (int i = 0; i < dataList.size(); i++) {
            RegionalManager rm = dataList.get(i);
            if (rm != null) {
                String dataId = rm.getId();
                String name = rm.getName();
                boolean z = true;
                if (!Boolean.valueOf(rm.getCheckFlag())
                        || RouteDataCatchMgr.getInstance().isOldUser(
                                getType + "", dataId))
                    z = true;
                else
                    z = false;
                mTreeDatas.add(makeItemUserInfo(dataId, treeDatai++, pid, name,
                        z));
                List<ExecutiveDirector> edLidt = rm.getListExecutiveDirector();
                if (edLidt != null) {
                    makeEDTreeData(edLidt, treeDatai - 1);
                }
            }
        }
    }

    /**
     * Executive directors under one regional manager, each followed by its team members.
     */
    private void makeEDTreeData(List<ExecutiveDirector> dataList, int pid) {
        for (int i = 0; i < dataList.size(); i++) {
            ExecutiveDirector ed = dataList.get(i);
            if (ed != null) {
                String dataId = ed.getId();
                String name = ed.getName();
                boolean z = true;
                if (!Boolean.valueOf(ed.getCheckFlag())
                        || RouteDataCatchMgr.getInstance().isOldUser(
                                getType + "", dataId))
                    z = true;
                else
                    z = false;
                mTreeDatas.add(makeItemUserInfo(dataId, treeDatai++, pid, name,
                        z));
                List<TeamMember> tmLidt = ed.getListTeamMember();
                if (tmLidt != null) {
                    makeTMTreeData(tmLidt, treeDatai - 1);
                }
            }
        }
    }

    /**
     * Team members are the leaves; no deeper list is read, and only these entries are marked with
     * setMb(true).
     */
    private void makeTMTreeData(List<TeamMember> dataList, int pid) {
        for (int i = 0; i < dataList.size(); i++) {
            TeamMember tm = dataList.get(i);
            if (tm != null) {
                String dataId = tm.getId();
                String name = tm.getName();
                boolean z = true;
                if (!Boolean.valueOf(tm.getCheckFlag())
                        || RouteDataCatchMgr.getInstance().isOldUser(
                                getType + "", dataId))
                    z = true;
                else
                    z = false;
                ItemUserCache mb = makeItemUserInfo(dataId, treeDatai++, pid,
                        name, z);
                mb.setMb(true);
                mTreeDatas.add(mb);
            }
        }
    }

    /**
     * Builds one entry and pre-checks it when its data id matches the cached choice for the
     * current type. For type 3 the cached member list is searched, null members are skipped, the
     * search stops at the first match, and that member's imageP flag is carried over. For example,
     * if the cached members hold id "u5" with imageP set, a tree node "u5" starts checked with
     * imageP true.
     */
    private ItemUserCache makeItemUserInfo(String dataId, int dataIndex,
                                           int pid, String name, boolean canCheck) {
        ItemUserCache buff = new ItemUserCache(dataId, dataIndex, pid, name,
                canCheck);
        if (getType == 1) {
            ItemUserCache gjr = RouteDataCatchMgr.getInstance().getItemgjren();
            if (gjr != null) {
                if (gjr.getDataId().equals(dataId)) {
                    buff.setCheck(true);
                }
            }
        } else if (getType == 2) {
            ItemUserCache gjr = RouteDataCatchMgr.getInstance().getItemzhug();
            if (gjr != null) {
                if (gjr.getDataId().equals(dataId)) {
                    buff.setCheck(true);
                }
            }
        } else if (getType == 3) {
            ArrayList<ItemUserCache> mbl = RouteDataCatchMgr.getInstance()
                    .getItemmb();
            if (mbl != null && mbl.size() > 0) {
                for (ItemUserCache user : mbl) {
                    if (user != null && user.getDataId().equals(dataId)) {
                        if (user.isImageP())
                            buff.setImageP(true);
                        buff.setCheck(true);
                        break;
                    }
                }
            }
        }
        return buff;
    }
}
