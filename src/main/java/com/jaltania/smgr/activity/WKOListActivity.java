/*
 * Lists the current user's resignation applications and opens WKOInputActivity for a new or
 * existing one. getShowData clears the shared current record and asks StartDataMgr for the list,
 * and the 300003 reply replaces the adapter's data. Tapping a row stores that record in the static
 * currAuitInfo before starting the input screen, which reads it back to enter edit mode. The add
 * button starts the same screen without setting it.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.WKOListAdapter;
import com.jaltania.smgr.dataEntry.bean.QuitAuditing;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

public class WKOListActivity extends ComBaseAct  implements
        View.OnClickListener{

    public Button btn_toinput;
    private ListView com_listv;

    /**
     * Backing list for the adapter and for row clicks by position; each non-null reply replaces
     * it.
     */
    protected List<QuitAuditing> quitauditInfolist = new ArrayList<QuitAuditing>();

    private WKOListAdapter wkOListAdapter = null;
    /**
     * Static so that WKOInputActivity can read it through getCurrAuitInfo. It stays set until
     * getShowData or another row click changes it.
     */
    private static QuitAuditing currAuitInfo = null;//当前申请信息

    @Override
    protected void findViews(){
        super.findViews();
        com_listv = (ListView) this.findViewById(R.id.com_listv);
        btn_toinput = (Button) this.findViewById(R.id.btn_toinput);
    }

    @Override
    protected void setViews(){
        tv_head.setText("离职");
        btn_toinput.setOnClickListener(this);
        wkOListAdapter = new WKOListAdapter(this, quitauditInfolist);
        com_listv.setAdapter(wkOListAdapter);
        com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	QuitAuditing notic = quitauditInfolist.get(position);
            	// Must be set before the input screen starts, so that it finds the record when it
            	// reads its parameters.
            	setCurrAuitInfo(notic);
                gotoEditeAct();
            }
        });
    }
    public static QuitAuditing getCurrAuitInfo() {
        return currAuitInfo;
    }

    public static void setCurrAuitInfo(QuitAuditing currAuitInfo) {
    	WKOListActivity.currAuitInfo = currAuitInfo;
    }
    private void gotoEditeAct() {
        Intent intent1 = new Intent(this, WKOInputActivity.class);
        startActivity(intent1);
    }

    private void downNoticeList() {
        showProgressDlgNoReturn("信息下载更新中...");
        // Both the owner and applicant fields carry the logged-in user's id, together with the
        // company id. The reply comes back as 300003 or 300004.
        QuitAuditing param = new QuitAuditing();
        param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        param.setUseridApply(StartDataMgr.getInstance().getUserInfo().getUserid());
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        StartDataMgr.getInstance().downWKOList(param);

    }

    @Override
    protected void getShowData() {
        // Clearing this first means the add button opens an empty form unless a row is tapped
        // afterwards.
        setCurrAuitInfo(null);
        downNoticeList();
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
        return R.layout.wkio_list_act;
    }

    @Override
    protected BaseViewDataMgr getViewDataMgr() {
        return StartDataMgr.initDataMgr(this);
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
        case 300003:

            closeProgressDlg();
            // The reply text is converted to QuitAuditing objects before the list is refreshed.
            @SuppressWarnings("unchecked")
            List<QuitAuditing> dataList = (List<QuitAuditing>) StartDataMgr
                    .mapList2ObjectList((String) msg.obj, QuitAuditing.class);
            reFreshList(dataList);
            StartDataMgr.getInstance().setCurrNtm(null);
            break;
        case 300004:
            closeProgressDlg();
            Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    /**
     * A null list keeps the old rows and shows the no-information toast. An empty list replaces
     * the rows and shows the same toast, so both cases look alike to the user.
     */
    private void reFreshList(List<QuitAuditing> datalist) {
        if (datalist != null) {
            quitauditInfolist = datalist;
        }
        if (wkOListAdapter != null) {
            if (datalist != null) {
                wkOListAdapter.changeDataList(quitauditInfolist);
                wkOListAdapter.notifyDataSetChanged();
                if(quitauditInfolist.size() == 0){
                	Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.btn_toinput:
        	gotoEditeAct();
            break;
        }
    }

}
