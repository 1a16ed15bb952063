/*
 * Form for entering or editing one staff assessment: a score, reward, penalty, utility charge,
 * other amount and remark for a chosen staff member. getParentParas picks the mode. With an
 * assessment from ItemAssListActivity.getCurrAssInfo, the spinner holds just that person and is
 * locked. Otherwise the other staff are queried through StartDataMgr, and the reply fills the
 * spinner. Submitting checks that a person is selected, copies every field into inputData and
 * sends it through addItemAssInfo. A success reply closes the page, and a failure shows the
 * returned error text.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.Comusers;
import com.jaltania.smgr.dataEntry.bean.Item.ItemAssessment;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员考核录入页面
 */
public class ItemAssInputActivity extends ComBaseAct implements View.OnClickListener {
	public static final int REQUEST_CODE_ADD_CAMERA = 772;
	/** 人员下拉框 */
	private FSpinner memberspinner;
	//考核
	private EditText assessmentScore;// 考核评分
	private EditText reward;// 奖励
	private EditText punish;//处罚
	private EditText waterAndElectricity;//水电费
	private EditText other;//其他
	//备注
	private EditText remark;//备注
	private Button btn_submit;
	public String toDelFileUri;
	//查询人员列表数据
	private ArrayList<Comusers> mbspData = new ArrayList<Comusers>();
	//编辑数据
	private ItemAssessment editData = null;
	//考核对象
	private Comusers seletedMb = null;
	private ItemAssessment inputData = new ItemAssessment();

	@Override
	protected void findViews() {
		super.findViews();
		//人员信息
		memberspinner = (FSpinner) findViewById(R.id.memberspinner);
		//考核
		assessmentScore = (EditText) findViewById(R.id.assessmentScore);
		reward = (EditText) findViewById(R.id.reward);
		punish = (EditText) findViewById(R.id.punish);
		waterAndElectricity = (EditText) findViewById(R.id.waterAndElectricity);
		other = (EditText) findViewById(R.id.other);
		//备注
		remark = (EditText) findViewById(R.id.remark);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setViews() {
		initSetSpData();
		tv_head.setText("人员考核");
		btn_submit.setOnClickListener(this);
		memberspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mbspData, the same list handed to the spinner, so the
				// selection maps to the matching Comusers.
				setMemberBaseInfo(mbspData.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// In edit mode the spinner gets the one-person list, selects it and is disabled, so the
		// assessed person cannot change; the stored values then fill the text fields.
		if (editData != null) {
			memberspinner.setDataList(mbspData);
			memberspinner.setSelection(0);
			memberspinner.setEnabled(false);
			initEditData(editData);
		}
	}

	/** 人员信息默认显示信息 */
	private void setMemberBaseInfo(Comusers mb){
		seletedMb = mb;
	}

	/** 初始化修改数据 */
	private void initEditData(ItemAssessment editData){
		assessmentScore.setText(editData.getAssessmentScore());
		reward.setText(editData.getReward());
		punish.setText(editData.getPunish());
		waterAndElectricity.setText(editData.getWaterAndElectricity());
		other.setText(editData.getOther());
		remark.setText(editData.getRemark());
	}

	/** 初始化下拉框值 */
	private void initSetSpData() {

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
		return R.layout.item_ass_input;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
			case 300001: { // 数据存储成功
				closeProgressDlg();
				Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
			case 300002: { // 数据存储失败
				closeProgressDlg();
				// The failure text comes from msg.obj and is shown as is.
				showErrorDialog(msg.obj.toString());
			}
			break;
			case 300003: { // 数据下载成功
				// The reply string is converted into a new Comusers list that replaces the current
				// one; refreshWorkerSp then pushes it to the spinner.
				mbspData = (ArrayList<Comusers>) StartDataMgr.mapList2ObjectList((String) msg.obj, Comusers.class);
				refreshWorkerSp();
				closeProgressDlg();
			}
			break;
			case 300004: {// 数据下载失败
				closeProgressDlg();
			}
			break;
		}
	}

	private void refreshWorkerSp() {
		memberspinner.setDataList(mbspData);
		memberspinner.notifyDataSetChanged();
		// Selecting the first entry gives a default person; a null or empty reply shows an error
		// dialog instead.
		if (mbspData != null && mbspData.size() > 0) {
			memberspinner.setSelection(0);
		} else {
			showErrorDialog("没有查询到相关工作人员！");
		}
	}

	@Override
	protected void getParentParas() {
		// A null result means a new entry, so the staff list must be fetched; otherwise the
		// assessed person is rebuilt from the stored id and name.
		editData = ItemAssListActivity.getCurrAssInfo();
		if(editData == null){
			searchMember();
		}else{
			Comusers c = new Comusers();
			c.setId(editData.getAssessmentUserid());
			c.setNames(editData.getAssessmentUserName());
			mbspData.add(c);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit: {
				if (confirmInput()) {
					submitData();
				}
			}
		}
	}

	/**
	 * 查询人员信息
	 */
	private void searchMember(){
		Comusers cm = new Comusers();
		String myid = StartDataMgr.getInstance().getUserInfo().getUserid();
		cm.setUserid(myid);
		List<String> list = new ArrayList<String>(StartDataMgr.getInstance().getUserInfo().getUserIds());
		// The current user's id is taken out of a copy, so the staff query covers only the other users.
		list.remove(myid);
		cm.setUserIds(list);
		cm.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		cm.setRoleId(StartDataMgr.getInstance().getUserInfo().getRoleIdName());
		StartDataMgr.getInstance().getWKOUerlist(cm);
		showProgressDlg("数据取得中...");
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		showProgressDlgNoReturn("数据提交中...");
		//数据录入
		if(editData != null){
			// The id is set only in edit mode; new entries leave it unset.
			inputData.setId(editData.getId());
		}
		// The auditing state is set to "0" on every submit, edits included.
		inputData.setAuditingState("0");
		inputData.setAssessmentUserid(seletedMb.getId());
		inputData.setAssessmentScore(assessmentScore.getText().toString());
		inputData.setReward(reward.getText().toString());
		inputData.setPunish(punish.getText().toString());
		inputData.setWaterAndElectricity(waterAndElectricity.getText().toString());
		inputData.setOther(other.getText().toString());
		inputData.setRemark(remark.getText().toString());
		// The project, the submitting user and the company come from the logged-in user's info,
		// not from the form.
		inputData.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		inputData.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		inputData.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		StartDataMgr.getInstance().addItemAssInfo(inputData);
	}

	/**
	 * 数据录入校验
	 */
	private boolean confirmInput() {
		boolean r = true;
		String msg = "";
		// The only check is that a person is selected; empty text fields pass and are sent as
		// empty strings.
		if(seletedMb==null){
			msg = "请选择要离职的工作人员！";
			r = false;
		}
		if (!r) {
			showErrorDialog(msg);
		}
		return r;
	}
}
