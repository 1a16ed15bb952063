/*
 * Collects and submits a worker's resignation form, either as a new application or as an edit of a
 * record picked in WKOListActivity. getParentParas reads the shared
 * WKOListActivity.getCurrAuitInfo value. When it is null, searchMember asks StartDataMgr for the
 * worker list; the 300003 reply fills the member spinner, and picking a worker copies that
 * worker's base data into the form. Otherwise a single spinner entry is built from the record, the
 * spinner is locked and every field is prefilled. The submit button runs confirmInput and then
 * submitData, which copies every field into inputData for StartDataMgr.addWKOInfo; the 300001
 * reply closes the screen and 300002 shows the server's message.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.MyDateInputOnClickListener;
import com.cn.jaltania.android.com.widget.MyDateInputOnClickListener2;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.Comusers;
import com.jaltania.smgr.dataEntry.bean.QuitAuditing;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.ServerCfgMgr;

import java.util.ArrayList;
import java.util.List;

public class WKOInputActivity extends ComBaseAct implements View.OnClickListener {

	public static final int REQUEST_CODE_ADD_CAMERA = 772;//添加照片
	/**
	 * Handled in OnReceiveHandlerMsg, where a reply under this code with arg1 equal to zero goes
	 * on to submitData.
	 */
	public static final int MSG_SEND_IMG_END = 200004;//发送图片结束.
	public String toDelFileUri;//删除的文件

	private FSpinner memberspinner;//成员名称选择
	private EditText area;//地区
	private EditText works;//工种
	private EditText indate;//入职日期
	private EditText wenhua;//文化程度
	private EditText skill;//技术证书
	private EditText selftel;//电话
	private EditText fimaltel;//急用电话
	private EditText outdate;//离职日期
	private EditText cmsingnum;//当月出勤单数
	private EditText cmjsingnum;//当月出勤单价
	private EditText bmsingnum;//上月出勤单数
	private EditText bmjsingnum;//上月出勤单价
	private EditText workcontent;//工作描述及欠款
	private EditText someok;//物品发放
	private EditText zhepei;//折赔总计
	private EditText shuidianf;//水电費
	private FSpinner outtypespinner;//离职类型
	private EditText remark;//备注
	private Button btn_submit;//确认提交.

	/**
	 * Workers shown in the member spinner, indexed by spinner position. In edit mode it holds only
	 * the one entry built in getParentParas; otherwise it is replaced by the 300003 reply.
	 */
	private ArrayList<Comusers> mbspData = new ArrayList<Comusers>();
	/**
	 * Leaving-type choices for outtypespinner, replaced in initSetSpData by the list kept by
	 * ServerCfgMgr.
	 */
	private ArrayList<CodeSet> otspData = new ArrayList<CodeSet>();

	/**
	 * Non-null only in edit mode. It is set in getParentParas and checked by setViews, the member
	 * listener and submitData to tell editing from a new form.
	 */
	private QuitAuditing editData = null;//修改时初始化的数据信息.
	/**
	 * Worker the form is for. It stays null until a spinner selection, and confirmInput refuses to
	 * submit while it is null.
	 */
	private Comusers seletedMb = null;
	/**
	 * One object is reused and refilled by each submitData call, so a later attempt overwrites the
	 * values of an earlier one field by field.
	 */
	private QuitAuditing inputData = new QuitAuditing();//输入的信息.

	@Override
	protected void findViews() {
		super.findViews();
		memberspinner = (FSpinner) this.findViewById(R.id.memberspinner);
		area = (EditText) this.findViewById(R.id.area);
		works = (EditText) this.findViewById(R.id.works);
		indate = (EditText) this.findViewById(R.id.indate);

		wenhua = (EditText) this.findViewById(R.id.wenhua);
		skill = (EditText) this.findViewById(R.id.skill);
		selftel = (EditText) this.findViewById(R.id.selftel);
		fimaltel = (EditText) this.findViewById(R.id.fimaltel);

		outdate = (EditText) this.findViewById(R.id.outdate);
		cmsingnum = (EditText) this.findViewById(R.id.cmsingnum);

		cmjsingnum = (EditText) this.findViewById(R.id.cmjsingnum);

		bmsingnum = (EditText) this.findViewById(R.id.bmsingnum);
		bmjsingnum = (EditText) this.findViewById(R.id.bmjsingnum);

		workcontent = (EditText) this.findViewById(R.id.workcontent);
		someok = (EditText) this.findViewById(R.id.someok);
		zhepei = (EditText) this.findViewById(R.id.zhepei);
		shuidianf = (EditText) this.findViewById(R.id.shuidianf);
		outtypespinner = (FSpinner) this.findViewById(R.id.outtypespinner);
		remark = (EditText) this.findViewById(R.id.remark);

		btn_submit = (Button) this.findViewById(R.id.btn_submit);
	}

	@Override
	protected void setViews() {
		// Must run before outtypespinner.setDataList below, which hands otspData to the leave-type
		// spinner.
		initSetSpData();
		tv_head.setText("离职申请");

		outtypespinner.setDataList(otspData);
		btn_submit.setOnClickListener(this);
		if(outdate != null){
			// The leave date starts as today in yyyy-MM-dd form, which already satisfies the
			// leave-date check in confirmInput unless the user clears it.
			outdate.setText(StringTools.getCurrTimeStr("yyyy-MM-dd"));
			outdate.setOnTouchListener(new MyDateInputOnClickListener(
                    context, outdate));
		}
		if(indate != null){
			indate.setOnClickListener(new MyDateInputOnClickListener2(context, indate));
		}
		memberspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a member also records seletedMb, which confirmInput and submitData
				// depend on. In new mode it overwrites the base fields with that member's data.
				if(editData != null){
					seletedMb = mbspData.get(position);
				}else{
					setMemberBaseInfo(mbspData.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Edit mode is seen here only if getParentParas has already set editData. The spinner gets
		// its single entry and is disabled, so the worker cannot change while editing.
		if(editData != null){
			memberspinner.setDataList(mbspData);
			memberspinner.setSelection(0);
			memberspinner.setEnabled(false);
			initEditData(editData);
		}
	}
	//初始化要编辑的数据。
	private void initEditData(QuitAuditing editData2) {
		// The leaving reason is chosen further down by its display text rather than by position.
		area.setText(editData2.getRegion());
		works.setText(editData2.getJob());
		indate.setText(editData2.getEntryDate());
		wenhua.setText(editData2.getDegreeOfEducation());
		skill.setText(editData2.getSkillsCertificate());
		selftel.setText(editData2.getTels());
		fimaltel.setText(editData2.getEmergencyTels());
		outdate.setText(editData2.getLeaveDate());
		cmsingnum.setText(editData2.getAttendanceOnMonth());
	    cmjsingnum.setText(editData2.getAttendanceOnMonthInclude());
		bmsingnum.setText(editData2.getAttendanceLastMonth());
		bmjsingnum.setText(editData2.getAttendanceLastMonthInclude());
		workcontent.setText(editData2.getDebtDescription());
		someok.setText(editData2.getDeliveryOfGoods());
		zhepei.setText(editData2.getLossTotal());
		shuidianf.setText(editData2.getWaterAndElectricity());
		outtypespinner.setSelectionByShowName(editData2.getLeavingReasons());
		remark.setText(editData2.getRemark());
	}

	private void initSetSpData() {
		otspData = ServerCfgMgr.getInstance().getLrDataList();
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
		return R.layout.wko_input;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case 300003://获取工人档案列表.
			// The reply string is turned into Comusers objects; the whole list is replaced, and
			// then the spinner is rebuilt from it.
			mbspData = (ArrayList<Comusers>) StartDataMgr.mapList2ObjectList((String) msg.obj,
					Comusers.class);
			refreshWorkerSp();
			closeProgressDlg();
			break;
		case 300001: // 提交数据成功!
			closeProgressDlg();
			Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 300004: // 没有数据
			closeProgressDlg();
			break;
		case 300002: // 提到数据失败.
			closeProgressDlg();
			showErrorDialog(msg.obj.toString());
			break;
		case MSG_SEND_IMG_END:// 图片发送结束
			closeProgressDlg();
			// Only zero counts as success here. Any other value shows the retry message and
			// nothing is submitted.
			int hasSendNg = msg.arg1;
            ArrayList<String> ll = (ArrayList<String>) msg.obj;
			if (hasSendNg == 0) {//发送成功
				submitData();
			} else {
				showErrorDialog("有图片上传失败请稍后重试！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null or empty reply leaves the spinner without entries and tells the user no workers were
	 * found; otherwise the first worker is selected.
	 */
	private void refreshWorkerSp() {
		memberspinner.setDataList(mbspData);
		memberspinner.notifyDataSetChanged();
		if (mbspData != null && mbspData.size() > 0) {
			memberspinner.setSelection(0);
		} else {
			showErrorDialog("没有查询到相关工作人员！");
		}
	}

	@Override
	protected void getParentParas() {
		// The record chosen in WKOListActivity, or null when the form is opened for a new
		// application.
		editData = WKOListActivity.getCurrAuitInfo();
		if(editData == null){
			searchMember();
		}else{
			// Edit mode skips the worker query and builds one spinner entry that carries only the
			// record's worker id and name.
			Comusers c = new Comusers();
			c.setId(editData.getQuitUserid());
		    c.setNames(editData.getNames());
		    mbspData.add(c);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
		    if(confirmInput()){
		    	submitData();
		    }
			break;
		}
	}

	// 查询公司成员
	private void searchMember() {
		
		// The query carries the user's id, the visible user ids minus the user's own, the company
		// and the role name. For example, ids [a, b, me] become [a, b]. The reply arrives later as
		// message 300003.
		Comusers cm = new Comusers();
		String myid = StartDataMgr.getInstance().getUserInfo().getUserid();
		cm.setUserid(myid);
		// 查询对象中排除自己
		List<String> list = new ArrayList<String>(StartDataMgr.getInstance().getUserInfo().getUserIds());
		// List.remove(Object) drops only the first entry equal to the user's own id (of a copy).
		list.remove(myid);
		cm.setUserIds(list);
		cm.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		cm.setRoleId(StartDataMgr.getInstance().getUserInfo().getRoleIdName());
		StartDataMgr.getInstance().getWKOUerlist(cm);
		showProgressDlg("数据取得中...");
	}
	//按成员带出相关的基本信息
	private void setMemberBaseInfo(Comusers mb){
		// Stores the worker for submission and overwrites the seven base fields, so anything typed
		// into them before picking another worker is lost. The attendance, leave and cost fields
		// are left untouched.
		seletedMb = mb;
		area.setText(mb.getRegion());
		works.setText(mb.getJob());
		indate.setText(mb.getEntryDate());
		wenhua.setText(mb.getDegreeOfEducation());
		skill.setText(mb.getSkillsCertificate());
		selftel.setText(mb.getTels());
		fimaltel.setText(mb.getEmergencyTels());
	}

	
	/**
	 * Reached either from the submit button after confirmInput or from a successful image-send
	 * message. It reads seletedMb directly, so a worker must already be selected, which
	 * confirmInput ensures on the button path.
	 */
	private void submitData() {
		//修改时id不能变更
		if(editData != null){
			inputData.setId(editData.getId());
		}
		inputData.setQuitUserid(seletedMb.getId());
		// The apply date is set to today, and both the applicant and the owning user are the
		// logged-in user.
		inputData.setDateTimeApply(StringTools.getCurrTimeStr("yyyy-MM-dd"));
		inputData.setUseridApply(StartDataMgr.getInstance().getUserInfo().getUserid());
		inputData.setRegion(area.getText().toString());
		inputData.setJob(works.getText().toString());
		inputData.setEntryDate(indate.getText().toString());
		inputData.setDegreeOfEducation(wenhua.getText().toString());
		inputData.setSkillsCertificate(skill.getText().toString());
		inputData.setTels(selftel.getText().toString());
		inputData.setEmergencyTels(fimaltel.getText().toString());
		inputData.setLeaveDate(outdate.getText().toString());
		inputData.setAttendanceOnMonth(cmsingnum.getText().toString());
		inputData.setAttendanceOnMonthInclude(cmjsingnum.getText().toString());
		inputData.setAttendanceLastMonth(bmsingnum.getText().toString());
		inputData.setAttendanceLastMonthInclude(bmjsingnum.getText().toString());
		inputData.setDebtDescription(workcontent.getText().toString());
		inputData.setDeliveryOfGoods(someok.getText().toString());
		inputData.setLossTotal(zhepei.getText().toString());
		inputData.setWaterAndElectricity(shuidianf.getText().toString());
		// Stores the string form of the selected leave type, not its index.
		inputData.setLeavingReasons(outtypespinner.getSelectedObj().toString());
		inputData.setRemark(remark.getText().toString());
		inputData.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        inputData.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        // The outcome arrives later as 300001 or 300002 in OnReceiveHandlerMsg.
        StartDataMgr.getInstance().addWKOInfo(inputData);
        showProgressDlgNoReturn("提交数据中...");
	}
	
	//输入确认检查
	private boolean confirmInput(){
		// Checks run in order and stop at the first failure, so only one message is shown. With no
		// worker and both dates blank, the user sees only the worker prompt. Dates are only tested
		// for blankness, not for format.
		boolean r = true;
		String msg = "";
		if(seletedMb == null){
			msg = "请选择要离职的工作人员！";
			r = false;
		}else if(StringTools.isBlank(indate.getText().toString())){
			msg = "请输入入职日期！";
			r = false;
		}else if(StringTools.isBlank(outdate.getText().toString())){
			msg = "请输入离职日期！";
			r = false;
		}
		if(!r){
			showErrorDialog(msg);
		}
		return r;
	}

}
