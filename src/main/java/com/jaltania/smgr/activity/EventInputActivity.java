/*
 * Collects an event report (location, description, a type from a two-entry spinner and optional
 * camera photos) and submits it through StartDataMgr. Pressing submit runs confirmInput, then
 * submitImg. With photos, submitImg uploads them with ImgsUpLoadTask and waits for a
 * MSG_SEND_IMG_END message. doImgUpLoad后处理 then stores the joined file paths and total size in
 * inputData before calling submitData. submitData fills the rest of inputData from the form and
 * the logged-in user, then calls addRPMInfo. Handler messages 300001 and 300002 close the progress
 * dialog and either finish the screen or show an error. When getParentParas yields a record, the
 * form is prefilled from it.
 */
package com.jaltania.smgr.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.ImageTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.Image.HackyViewPager;
import com.jaltania.smgr.Image.upLoad.ImgsUpLoadTask;
import com.jaltania.smgr.Image.upLoad.TaskInfo;
import com.jaltania.smgr.Image.upLoad.ZfsConsts;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.Imageuil;
import com.jaltania.smgr.util.ServerIPMgr;

import java.util.ArrayList;

/**
 * 事件报告录入页面
 */
public class EventInputActivity extends ComBaseAct implements View.OnClickListener {
	/**
	 * Message code that OnReceiveHandlerMsg treats as the end of the image upload; msg.obj is then
	 * cast to the ArrayList<TaskInfo> of upload results.
	 */
	public static final int MSG_SEND_IMG_END = 200004;

	private Button btn_submit, btn_camera;
	private EditText address, remark;
	private FSpinner typespinner;

	private ArrayList<CodeSet> typeDataList = new ArrayList<CodeSet>();

	private HackyViewPager mPager;
	private ArrayList<String> imgList = new ArrayList<String>();
	private TextView indicator;
	private int pagerPosition;
	/**
	 * Set in getParentParas; null means a new report, otherwise setViews prefills the form from it
	 * and submitData reuses its id.
	 */
	private RepairManager editData = null;// 待修改信息
	/**
	 * One instance per screen; the upload step writes file path and flow into it before submitData
	 * fills the remaining fields.
	 */
	private RepairManager inputData = new RepairManager();

	@Override
	protected void findViews() {
		super.findViews();
		address = (EditText) findViewById(R.id.address);
		remark = (EditText) findViewById(R.id.remark);
		typespinner = (FSpinner) findViewById(R.id.typespinner);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pagerPosition = 0;

	}

	@Override
	protected void setViews() {
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		// 加载spinner
		typeDataList.add(new CodeSet("0", "二维码损坏"));
		typeDataList.add(new CodeSet("1", "其他"));
		typespinner.setDataList(typeDataList);
		tv_head.setText("事件报告");

		if (editData != null) {
			initEditData();
		}
	}

	private void initEditData() {
		address.setText(StringTools.getString(editData.getAddress()));
		remark.setText(StringTools.getString(editData.getEventDescription()));
		typespinner.setSelectionByValue(editData.getRepairType());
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
		return R.layout.rpm_input;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {

		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case MSG_SEND_IMG_END:// 图片上传结束
			closeProgressDlg();
			// Unchecked cast; it holds only if the sender of MSG_SEND_IMG_END puts an
			// ArrayList<TaskInfo> in obj.
			ArrayList<TaskInfo> resultList = (ArrayList<TaskInfo>) msg.obj;
			doImgUpLoad后处理(resultList);
			break;
		case 300001:// 提交成功
			closeProgressDlg();
			Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 300002:// 提交失败
			closeProgressDlg();
			showErrorDialog("提交处理失败！");
			break;
		default:
			break;
		}
	}

	/**
	 * 图片上传结束时后续处理
	 * 
	 * @param upLoadResultList
	 *            上传结果
	 */
	private void doImgUpLoad后处理(ArrayList<TaskInfo> upLoadResultList) {
		// Joins the returned paths with ";" and sums the sizes; for two results "a/1.zip" and
		// "a/2.zip" upPath becomes "a/1.zip;a/2.zip".
		String upPath = "";// 上传后返回的文件路径
		double allSize = 0;// 总文件大小

		for (int i = 0; i < upLoadResultList.size(); i++) {
			TaskInfo currTaskInfo = upLoadResultList.get(i);// 当前上传任务
			allSize += currTaskInfo.getFileSize();// 文件大小累加
			Log.i(LOG_TAG, "上传结果" + currTaskInfo.getUpResult());

			// While upPath is still blank the next path replaces it, so no leading ";" is written.
			if (!StringTools.isBlank(upPath)) {
				upPath += ";" + currTaskInfo.getUpResult().getFileUrlPath();
			} else {
				upPath = currTaskInfo.getUpResult().getFileUrlPath();
			}

		}

		inputData.setFilePath(upPath);
		// Concatenating a double gives text such as "2048.0", which is what the flow field
		// receives.
		inputData.setFlow(allSize + "");
		// 数据提交
		submitData();

	}

	@Override
	protected void getParentParas() {
		editData = RPMSearchListActivity.getCurrSelRpm();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.btn_submit:
			if (confirmInput()) {
				submitImg();
			}
			break;
		case R.id.btn_camera:
			// The target path is kept so onActivityResult knows which file the camera wrote.
			photoPath = Imageuil.openSysCamear2(this, "/com/smgr/pictures/", RPMInputActivity.REQUEST_CODE_ADD_CAMERA);
			break;
		default:
			break;
		}
	}

	private String photoPath = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo is listed only when the capture succeeded and addTimeToBitmap reports success;
		// the && order means the bitmap step is skipped for cancelled captures.
		if (resultCode == RESULT_OK && photoPath != null && ImageTools.addTimeToBitmap(context, photoPath, 1024)) {
			imgList.add(photoPath);
			indicator.setText(context.getString(R.string.viewpager_indicator, imgList.size(), imgList.size()));
		}
	}

	/**
	 * 有图片时先上传图片（结果为MSG_SEND_IMG_END），否则直接提交
	 */
	private void submitImg() {
		// Without photos the upload step is skipped and the record is submitted with no file path.
		if (imgList.size() == 0) {
			submitData();
			return;
		}
		showProgressDlgNoReturn("上传图片中...");
		ArrayList<TaskInfo> uploadTaskList = new ArrayList<TaskInfo>();
		for (String img : imgList) {
			uploadTaskList.add(new TaskInfo(1, img, "smgr/rpm", "", "事件图片"));
		}
		// The upload URL is the image server root plus "ZfsServlet"; completion arrives later as a
		// handler message, not as a return value.
		new ImgsUpLoadTask(context, ServerIPMgr.getImgServerRootUrl(context) + "ZfsServlet", ZfsConsts.UPLOAD_TYPE_IMG2ZIP_FILE).startSendReport(uploadTaskList);
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// 数据录入
		// The id is copied only when editing an existing record, so the edit updates it.
		if (editData != null) {
			inputData.setId(editData.getId());
		}
		inputData.setRepairType(typespinner.getSelectedVaule());
		inputData.setAddress(address.getText().toString());
		inputData.setEventDescription(remark.getText().toString());
		inputData.setRegion(StartDataMgr.getInstance().getUserInfo().getRegion());
		inputData.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		// Submission time with minute precision, taken when submitData runs, not when the form was
		// opened.
		inputData.setDateTime(StringTools.getCurrTimeStr("yyyy-MM-dd HH:mm"));
		// Approval state is reset to "0" on every submit, including edits of an existing record.
		inputData.setAuditingState("0");//审批状态
		inputData.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		inputData.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		// 提交
		StartDataMgr.getInstance().addRPMInfo(inputData);
		// The dialog stays up until a 300001 or 300002 message closes it.
		showProgressDlgNoReturn("提交数据中...");

	}

	private boolean confirmInput() {
		boolean r = true;
		String msg = "";
		// Only the location is required; the description may be left empty.
		if (StringTools.isBlank(address.getText().toString())) {
			r = false;
			msg = "请输入地点！";
		}
		if (!r) {
			showErrorDialog(msg);
		}
		return r;
	}
}
