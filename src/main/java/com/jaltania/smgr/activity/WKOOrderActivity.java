/*
 * Shows bookable resignation appointment slots for the next 30 days and books one for the user
 * passed in by the caller. getParentParas reads the USERID and BESPEAKID extras, and getShowData
 * requests the slot list; the 300003 reply refills the adapter. Tapping a slot with free places
 * stores it in currBm and asks for confirmation, after which okSubmit sends the booking. The
 * 300001 reply closes the screen and 300002 shows the server's message.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.WKOOrderListAdapter;
import com.jaltania.smgr.dataEntry.bean.BespeakManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WKOOrderActivity extends ComBaseAct implements View.OnClickListener{

    private ListView com_listv;
    /**
     * Slots shown by the adapter. Row clicks index into this list, so it must match the adapter's
     * data.
     */
    protected List<BespeakManager> noticInfolist = new ArrayList<BespeakManager>();

    private WKOOrderListAdapter noticInfoAdapter = null;
    /**
     * Slot waiting for confirmation. okSubmit reads it, so it has to be set before the
     * confirmation dialog opens.
     */
    private BespeakManager currBm = null;
    /**
     * Query used by the last download. okSubmit builds its own local object of the same name
     * instead of reusing this field.
     */
    BespeakManager param = null;
    /**
     * Person the booking is for, taken from the USERID extra. When it is blank, no slot is stored
     * and no confirmation appears.
     */
    private String userId = "";
    private String bespeakId = "";

    @Override
    protected void findViews(){
        super.findViews();
        com_listv = (ListView) this.findViewById(R.id.com_listv);
    }

    @Override
    protected void setViews(){
        tv_head.setText("离职预约");
        noticInfoAdapter = new WKOOrderListAdapter(this, noticInfolist);
        com_listv.setAdapter(noticInfoAdapter);
        com_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	BespeakManager notic = noticInfolist.get(position);
                // Only slots reporting more than zero free places go on to confirmation; a count
                // of zero or less shows the fully-booked message.
                if(notic.getCanOrderNum() > 0){
                	// Cleared first, so a slot is stored only once the user id check in
                	// subMitBespeakMInfo passes.
                	currBm = null;
                	subMitBespeakMInfo(notic);
                }else{
                	showErrorDialog("已预满，不可预约！");
                }
            }
        });
        
    }
    private void subMitBespeakMInfo(BespeakManager bm){
		if(StringTools.isBlank(userId)){
			
		}else{
			currBm = bm;
			// 确认后通过方法名回调 okSubmit
			showAffirmDialog("okSubmit","确定要预约吗？");
		}
	}
    
    public void okSubmit() {

	    showProgressDlgNoReturn("预约信息提交中...");
	    // The request carries the slot's date, the slot id as the booking id, the booked person
	    // and both people counts copied from the slot, plus the company of the logged-in user.
	    BespeakManager param = new BespeakManager();
		param.setBespeakDate(currBm.getBespeakDate());
		param.setBespeakUserId(userId);
		param.setBespeakId(currBm.getId());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setPeopleNumberBespeak(currBm.getPeopleNumberBespeak());
		param.setPeopleNumberBespeaked(currBm.getPeopleNumberBespeaked());
		StartDataMgr.getInstance().submitWKOOrder(param);
		
	}
    
    
    private void 下载离职预约信息() {
        showProgressDlgNoReturn("信息下载中...");
        param = new BespeakManager();
        param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        // The window runs from today to 30 days later, both in yyyy-MM-dd form. Calendar.add
        // carries across month and year ends, so a start late in one month gives an end in the
        // next.
        param.setStartDateBespeak(StringTools.getCurrTimeStr("yyyy-MM-dd"));
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 30);
        param.setEndDateBespeak(StringTools.formarDate(now.getTime(),
	            "yyyy-MM-dd"));
        StartDataMgr.getInstance().downWKOOrderList(param);

    }
    
    @Override
    protected void getShowData() {
        下载离职预约信息();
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
        return R.layout.wko_order_list_act;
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
            @SuppressWarnings("unchecked")
            List<BespeakManager> dataList = (List<BespeakManager>) StartDataMgr
                    .mapList2ObjectList((String) msg.obj, BespeakManager.class);
            reFreshList(dataList);
            StartDataMgr.getInstance().setCurrNtm(null);
            break;
        case 300004:
            closeProgressDlg();
            Toast.makeText(context, "没有信息！", Toast.LENGTH_SHORT).show();
            break;
        //预约成功应答
	    case 300001:
	        closeProgressDlg();
	        Toast.makeText(context, "预约成功！", Toast.LENGTH_SHORT).show();
	        finish();
	        break;
	    case 300002: // 提到数据失败.
	         closeProgressDlg();
	         showErrorDialog(msg.obj.toString());
	         break;
        default:
            break;
        }
    }

    private void reFreshList(List<BespeakManager> datalist) {
        // A null reply becomes an empty list, so the adapter never receives null and the
        // empty-list toast covers both cases.
        noticInfolist = datalist != null ? datalist : new ArrayList<BespeakManager>();
        if (noticInfoAdapter != null) {
            if (noticInfolist != null) {
                noticInfoAdapter.changeDataList(noticInfolist);
                noticInfoAdapter.notifyDataSetChanged();
                if(noticInfolist.size() == 0){
                	Toast.makeText(context, "没有可预约信息！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "没有可预约信息！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void getParentParas() {
    	Intent intent = getIntent();
		// Both extras are read from the launching intent's extras bundle, which the caller has to
		// supply.
		userId = intent.getExtras().getString("USERID");
		bespeakId = intent.getExtras().getString("BESPEAKID");
		Log.i(LOG_TAG,"userId : "+userId);
    }

    @Override
    public void onClick(View v) {
    }

}
