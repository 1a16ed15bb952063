/*
 * Screen for adding or editing one complaint or suggestion. getParentParas reads the TYPE extra
 * into openType, and setViews then either loads the current record that the list screen stored in
 * the shared StartDataMgr instance or starts a blank one in add mode. Submitting copies the
 * content and the chosen type into that record and sends it through addCPMInfo or editCPMInfo. The
 * reply comes back as a handler message: 300001 closes the screen and 300002 shows the returned
 * text. openType only affects setViews if getParentParas has already run.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.ComplaintSuggestionManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;

/**
 * 
 * 投诉建议新增/编辑
 * 
 */
public class CPMDetailActivity extends ComBaseAct implements
		View.OnClickListener {

	private Button btn_submit, btn_cancel;
	private EditText cpm_content,cpm_result;
	private FSpinner typespinner;
	public static final int TYPE_EDIT = 1;
	public static final int TYPE_ADD = 2;
	private ArrayList<CodeSet> typeDataList = new ArrayList<CodeSet>();
	private ComplaintSuggestionManager cpmdata = null;
	/**
	 * Starts as TYPE_EDIT, is overwritten from the intent, and is forced to TYPE_ADD whenever no
	 * record is available, so submitData sends an add rather than an edit for a record that never
	 * existed.
	 */
	private int openType = 1;
	private LinearLayout bottom_btn;
	private RelativeLayout  apr_result_ly;
	private TextView stat;

	@Override
	protected void findViews() {
		super.findViews();
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		cpm_content = (EditText) findViewById(R.id.cpm_content);
		cpm_result = (EditText) findViewById(R.id.cpm_result);
		typespinner =(FSpinner)findViewById(R.id.typespinner);
		bottom_btn = (LinearLayout)findViewById(R.id.bottom_btn);
		apr_result_ly = (RelativeLayout)findViewById(R.id.apr_result_ly);
		stat = (TextView)findViewById(R.id.stat);
	}

	@Override
	protected void setViews() {
		tv_head.setText("投诉建议");
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
			// The codes "1" and "2" must match the type values stored on records, because
			// setSelectionByValue and getSelectedVaule map between them.
			typeDataList.add(new CodeSet("1","投诉"));
			typeDataList.add(new CodeSet("2","建议"));
			typespinner.setDataList(typeDataList);
			if(openType == TYPE_EDIT)
			{
				cpmdata = StartDataMgr.getInstance().getCurrCpm();
				if(cpmdata!=null)
				{
				
					typespinner.setSelectionByValue(cpmdata.getTypes());
					cpm_content.setText(cpmdata.getContents());
					cpm_result.setText(cpmdata.getDealwithRemark());
					// State "2" is the handled state (the list screen labels it the same way); a
					// handled record gets its content and type locked and the buttons hidden,
					// INVISIBLE keeping their space, while the result area stays visible only for
					// handled records.
					if("2".equals(cpmdata.getDealwithState()))
					{
						cpm_content.setFocusable(false);
						cpm_content.setEnabled(false);
						typespinner.setEnabled(false);
						stat.setText("已处理");
						bottom_btn.setVisibility(View.INVISIBLE);
					}else{
						stat.setText("未处理");
						apr_result_ly.setVisibility(View.GONE);
					}
					
			}else
			{
				// 没有当前记录时按新增处理
				cpmdata = new ComplaintSuggestionManager();
				openType= TYPE_ADD;
				apr_result_ly.setVisibility(View.GONE);
				stat.setVisibility(View.GONE);
			}
		}
			// In add mode the edit branch above is skipped entirely, so this is where the blank
			// record is created; in edit mode with no current record the else branch has already
			// created one and this block does nothing.
			if(cpmdata==null)
			{
				cpmdata = new ComplaintSuggestionManager();
				openType= TYPE_ADD;
				apr_result_ly.setVisibility(View.GONE);
				stat.setVisibility(View.GONE);
			}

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
		return R.layout.cpm_detail_set;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case 300001:
			closeProgressDlg();
			Toast.makeText(context, "提交成功！",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 300002:
			closeProgressDlg();
			// Failure messages are expected to carry non-null text in obj, since toString is
			// called on it directly.
			Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void getParentParas() {
		this.getIntent().getExtras();
		// A missing TYPE extra falls back to edit mode.
		openType = getIntent().getIntExtra("TYPE", TYPE_EDIT);
		Log.i(LOG_TAG, "openType = " + openType);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitData();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	private void submitData() {
		if (cpmdata != null) {
			String contents = cpm_content.getText().toString();
			// Blank content, as judged by StringTools.isBlank, shows an error dialog and sends
			// nothing, so the record is left unchanged.
			if (!StringTools.isBlank(contents)) {
				cpmdata.setContents(contents);
				cpmdata.setTypes(typespinner.getSelectedVaule());
				if(openType == TYPE_ADD)
				{
					StartDataMgr.getInstance().addCPMInfo(cpmdata);
					
				}else{
					StartDataMgr.getInstance().editCPMInfo(cpmdata);
				}
				// The dialog is opened after the request is issued and is closed only by the
				// 300001 or 300002 reply.
				showProgressDlgNoReturn("提交数据中...");
			} else {
				showErrorDialog("请输入内容！");
			}
		}
	}
}
