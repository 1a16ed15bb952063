/*
 * Runs the create-or-edit screen for a project record held by RouteDataCatchMgr. It fills the form
 * from that cached item, lets the user pick people and add patrol routes, checks the input, then
 * writes the form back into the same item and submits it. getParentParas reads the TYPE extra,
 * takes the cached item into sdata and requests the customer list. setViews wires the listeners,
 * loads the edit data and builds a view for each cached route; getShowData reloads the chosen
 * people from the cache. Submitting runs confirmInput, then makeSubmitData, then a geocode of the
 * address; its callback always ends in subMitItemInfo, and the results come back through
 * OnReceiveHandlerMsg.
 */
package com.jaltania.smgr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.MyDateInputOnClickListener2;
import com.cn.jaltania.android.com.widget.MyTimeInputOnClickListener2;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.routeModle.ItemMbSelectActivity;
import com.jaltania.smgr.activity.routeModle.PointMakeActivity;
import com.jaltania.smgr.activity.routeModle.RouteDataCatchMgr;
import com.jaltania.smgr.activity.routeModle.RouteViewHandler;
import com.jaltania.smgr.adapter.SyCityDataMgr;
import com.jaltania.smgr.dataEntry.bean.CustomerManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManagerInsertUpdate;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemTeamMemberShiftManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserInterface;
import com.jaltania.smgr.dataEntry.bean.ItemCustomerManager;
import com.jaltania.smgr.dataEntry.bean.SyCityInfo;
import com.jaltania.smgr.dataEntry.treeList.ItemUserCache;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目编辑信息预览
 */
public class ITMEditActivity extends ComBaseAct implements View.OnClickListener {

	/**
	 * Handled in OnReceiveHandlerMsg: an arg1 of 0 goes on to submitData, and any other value
	 * shows an upload error.
	 */
	public static final int MSG_SEND_IMG_END = 200004;

	private EditText itemName, itemContent,// 项目信息
			htstartdate, htenddate;// 合同时间
	private FSpinner sfspinner, cityspinner, quxspinner;
	private EditText itmaddress;// 项目地址

	private EditText jfmember, jftel;// 甲方信息
	private TextView gjrname;// 跟进人信息

	private TextView zhgsname;// 主管公司
	private FSpinner mbspinner;// 项目成员
	private Button btn_selmb; // 选择项目成员
	private FSpinner jfnspinner;// 甲方内部跟进人

	private EditText wtimestart, wtimeend, workDaysDirector, wagesDirector;
	// 工作班次信息

	private EditText awtimestart, awtimeend, astep, apeponu, awages;
	private EditText bwtimestart, bwtimeend, bstep, bpeponu, bwages;
	private EditText cwtimestart, cwtimeend, cstep, cpeponu, cwages;
	private EditText dwtimestart, dwtimeend, dstep, dpeponu, dwages;
	private EditText ewtimestart, ewtimeend, estep, epeponu, ewages;

	private EditText msgalermstep;// 消息提醒频次

	private Button btn_addpoint, btn_addline;// 添加路线点

	private LinearLayout checkRouteCon; // 巡更路线预览

	private Button btn_submit;// 完成提交

	/**
	 * Set in getParentParas from RouteDataCatchMgr.getItem(). setEditInitData reads it,
	 * makeSubmitData overwrites its fields and the geocode callback adds coordinates, so it must
	 * be non-null before setViews runs in edit mode and before any submit.
	 */
	ItemManagerInsertUpdate sdata = null;// 提交数据

	/**
	 * These three lists are replaced whole by setCityList and setQuList. The spinner listeners
	 * index them by position, so a list and its spinner's data must always be swapped together.
	 */
	private ArrayList<SyCityInfo> shengfDataList = new ArrayList<SyCityInfo>();
	private ArrayList<SyCityInfo> cityDataList = new ArrayList<SyCityInfo>();
	private ArrayList<SyCityInfo> quxDataList = new ArrayList<SyCityInfo>();
	private ArrayList<ItemUserCache> mbpData = new ArrayList<ItemUserCache>();// 成员数据
	private ArrayList<CustomerManager> jfnpData = new ArrayList<CustomerManager>();// 甲方内部人员数据

	/**
	 * Row i of these five parallel arrays is shift number i+1 (the a fields are shift 1, the e
	 * fields shift 5). setEditInitData, makeSubmitData and the shift check all index them
	 * together, so they must keep the same length and order.
	 */
	private EditText[] TeamMTimeS = null;// 各班次开始时间
	private EditText[] TeamMTimeE = null;// 各班次结束时间
	private EditText[] TEamMTimeT = null;// 各班次巡更频次
	private EditText[] TEamMTimeP = null;// 各班次巡更人数
	private EditText[] TEamMTimeW = null;

	/**
	 * Parallel to CirfomInputMsg: a blank entry i produces a prompt built from label i. A field
	 * added here without a label at the same index is skipped by the bounds guard in confirmInput.
	 */
	private EditText[] CirfomInput = null;

	private String[] CirfomInputMsg = new String[] { "项目名称", "合同开始时间", "合同结算时间",
			"项目地址", "主管工作时间 开始", "主管工作时间 结束", "消息提醒频次" };

	/**
	 * Holds one handler per route view in checkRouteCon, in the order the views were added.
	 * deleRoute removes a handler and its view together, and checkLineName searches these handlers
	 * for duplicate names.
	 */
	private ArrayList<RouteViewHandler> linename = new ArrayList<RouteViewHandler>();// 已添加路线数据

	/**
	 * Set by message 40006 and read by deleRoute once the user confirms; a blank value means no
	 * deletion is pending.
	 */
	private String waitDeleRouteId = "";

	public static final int REQUEST_CODE_ADD_CAMERA = 0X304;

	/**
	 * Replaced in getParentParas by the TYPE intent extra and kept at 2 when the extra is absent.
	 * Value 1 loads sdata into the form in setViews; value 2 clears the id in submitData.
	 */
	private int openType = 2;// 1 编辑 2添加

	/**
	 * A new instance is created for each mSearchLL call, and the result listener destroys it and
	 * sets it back to null.
	 */
	private GeoCoder mSearch = null; // 地理编码搜索

	@Override
	protected void findViews() {
		super.findViews();

		itemName = (EditText) findViewById(R.id.itemName);
		itemContent = (EditText) findViewById(R.id.itemContent);

		htstartdate = (EditText) findViewById(R.id.htstartdate);
		htenddate = (EditText) findViewById(R.id.htenddate);

		sfspinner = (FSpinner) findViewById(R.id.sfspinner);
		cityspinner = (FSpinner) findViewById(R.id.cityspinner);
		quxspinner = (FSpinner) findViewById(R.id.quxspinner);
		itmaddress = (EditText) findViewById(R.id.itmaddress);

		jfmember = (EditText) findViewById(R.id.jfmember);
		jftel = (EditText) findViewById(R.id.jftel);

		gjrname = (TextView) findViewById(R.id.gjrname);

		zhgsname = (TextView) findViewById(R.id.zhgsname);
		mbspinner = (FSpinner) findViewById(R.id.mbspinner);
		btn_selmb = (Button) findViewById(R.id.btn_selmb);
		jfnspinner = (FSpinner) findViewById(R.id.jfnspinner);

		wtimestart = (EditText) findViewById(R.id.wtimestart);
		wtimeend = (EditText) findViewById(R.id.wtimeend);
		workDaysDirector = (EditText) findViewById(R.id.workDaysDirector);
		wagesDirector = (EditText) findViewById(R.id.wagesDirector);

		awtimestart = (EditText) findViewById(R.id.awtimestart);
		awtimeend = (EditText) findViewById(R.id.awtimeend);
		astep = (EditText) findViewById(R.id.astep);
		apeponu = (EditText) findViewById(R.id.apeponu);
		awages = (EditText) findViewById(R.id.awages);

		bwtimestart = (EditText) findViewById(R.id.bwtimestart);
		bwtimeend = (EditText) findViewById(R.id.bwtimeend);
		bstep = (EditText) findViewById(R.id.bstep);
		bpeponu = (EditText) findViewById(R.id.bpeponu);
		bwages = (EditText) findViewById(R.id.bwages);

		cwtimestart = (EditText) findViewById(R.id.cwtimestart);
		cwtimeend = (EditText) findViewById(R.id.cwtimeend);
		cstep = (EditText) findViewById((R.id.cstep));
		cpeponu = (EditText) findViewById(R.id.cpeponu);
		cwages = (EditText) findViewById(R.id.cwages);

		dwtimestart = (EditText) findViewById(R.id.dwtimestart);
		dwtimeend = (EditText) findViewById(R.id.dwtimeend);
		dstep = (EditText) findViewById(R.id.dstep);
		dpeponu = (EditText) findViewById(R.id.dpeponu);
		dwages = (EditText) findViewById(R.id.dwages);

		ewtimestart = (EditText) findViewById(R.id.ewtimestart);
		ewtimeend = (EditText) findViewById(R.id.ewtimeend);
		estep = (EditText) findViewById(R.id.estep);
		epeponu = (EditText) findViewById(R.id.epeponu);
		ewages = (EditText) findViewById(R.id.ewages);

		msgalermstep = (EditText) findViewById(R.id.msgalermstep);

		btn_addpoint = (Button) findViewById(R.id.btn_addpoint);

		btn_addline = (Button) findViewById(R.id.btn_addline);

		checkRouteCon = (LinearLayout) findViewById(R.id.checkRouteCon);

		btn_submit = (Button) findViewById(R.id.btn_submit);

		// Built only after every view lookup above, because the arrays copy the field references
		// as they are at this point; a null here would surface later as a crash in the checks.
		CirfomInput = new EditText[] { itemName, htstartdate, htenddate,
				itmaddress, wtimestart, wtimeend, msgalermstep };

		TeamMTimeS = new EditText[] { awtimestart, bwtimestart, cwtimestart,
				dwtimestart, ewtimestart };
		TeamMTimeE = new EditText[] { awtimeend, bwtimeend, cwtimeend,
				dwtimeend, ewtimeend };
		TEamMTimeT = new EditText[] { astep, bstep, cstep, dstep, estep };
		TEamMTimeP = new EditText[] { apeponu, bpeponu, cpeponu, dpeponu,
				epeponu };
		TEamMTimeW = new EditText[] { awages, bwages, cwages, dwages, ewages };
	}

	@Override
	protected void setViews() {
		tv_head.setText("项目管理");
		// 合同时间
		if (htstartdate != null) {
			htstartdate
					.setOnClickListener(new MyDateInputOnClickListener2(
							context, htstartdate));
		}
		if (htenddate != null) {
			htenddate
					.setOnClickListener(new MyDateInputOnClickListener2(
							context, htenddate));
		}
		// 地址选择
		shengfDataList = SyCityDataMgr.getInstance(context).get省List();

		// Preloads the cities of the first province and the districts of that province's first
		// city, so all three spinners start filled and consistent. If there are no provinces, the
		// city and district lists stay empty.
		if (shengfDataList.size() > 0) {
			cityDataList = SyCityDataMgr.getInstance(context).get市List(
					shengfDataList.get(0).getId());
		}
		if (cityDataList.size() > 0) {
			quxDataList = SyCityDataMgr.getInstance(context).get区List(
					cityDataList.get(0).getPid(), cityDataList.get(0).getId());
		}

		sfspinner.setDataList(shengfDataList);
		sfspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a province reloads only the city list. The district list is reloaded
				// only through the city spinner's own listener below.
				setCityList(shengfDataList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		cityspinner.setDataList(cityDataList);
		cityspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setQuList(cityDataList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		quxspinner.setDataList(quxDataList);
		// Choosing a district needs no action here; makeSubmitData reads the current district
		// through getSelectedVaule.
		quxspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		// 点击选择人员
		gjrname.setOnClickListener(this);
		// The follow-up name, the supervisor name and btn_selmb all go through onClick, which
		// opens the selection screen with GET_TYPE 1, 2 or 3.
		zhgsname.setOnClickListener(this);

		btn_selmb.setOnClickListener(this);

		// Starts empty and is filled only when message 300003 delivers the customer list.
		jfnspinner.setDataList(jfnpData);

		// 时间选择
		if (wtimestart != null) {
			wtimestart
					.setOnClickListener(new MyTimeInputOnClickListener2(
							context, wtimestart));
		}
		if (wtimeend != null) {
			wtimeend.setOnClickListener(new MyTimeInputOnClickListener2(
					context, wtimeend));
		}

		if (awtimestart != null) {
			awtimestart.setOnClickListener(new MyTimeInputOnClickListener2(
					context, awtimestart));
		}
		if (awtimeend != null) {
			awtimeend.setOnClickListener(new MyTimeInputOnClickListener2(
					context, awtimeend));
		}
		if (bwtimestart != null) {
			bwtimestart.setOnClickListener(new MyTimeInputOnClickListener2(
					context, bwtimestart));
		}
		if (bwtimeend != null) {
			bwtimeend.setOnClickListener(new MyTimeInputOnClickListener2(
					context, bwtimeend));
		}
		if (cwtimestart != null) {
			cwtimestart.setOnClickListener(new MyTimeInputOnClickListener2(
					context, cwtimestart));
		}
		if (cwtimeend != null) {
			cwtimeend.setOnClickListener(new MyTimeInputOnClickListener2(
					context, cwtimeend));
		}
		if (dwtimestart != null) {
			dwtimestart.setOnClickListener(new MyTimeInputOnClickListener2(
					context, dwtimestart));
		}
		if (dwtimeend != null) {
			dwtimeend.setOnClickListener(new MyTimeInputOnClickListener2(
					context, dwtimeend));
		}
		if (ewtimestart != null) {
			ewtimestart.setOnClickListener(new MyTimeInputOnClickListener2(
					context, ewtimestart));
		}
		if (ewtimeend != null) {
			ewtimeend.setOnClickListener(new MyTimeInputOnClickListener2(
					context, ewtimeend));
		}
		// 添加巡更线路
		btn_addpoint.setOnClickListener(this);

		btn_addline.setOnClickListener(this);

		btn_submit.setOnClickListener(this);

		// Edit mode fills the form from sdata, which getParentParas must already have set.
		if (openType == 1) {
			setEditInitData();
		}

		// Rebuilds a view for each route already in the cached item, skipping null entries;
		// setIRN2IIN is called on each route before its view is built.
		List<ItemRouteManager> itemRouteList = RouteDataCatchMgr.getInstance()
				.getItem().getItemRouteList();
		if (itemRouteList != null) {
			for (ItemRouteManager route : itemRouteList) {
				if (route != null) {
					route.setIRN2IIN();
					addNewLineLayout(route);
				}
			}
		}

	}

	private void setEditInitData() {

		itemName.setText(StringTools.getString(sdata.getNames()));
		itemContent.setText(StringTools.getString(sdata.getItemDescribe()));

		htstartdate.setText(StringTools.getString(sdata.getStartDate()));
		htenddate.setText(StringTools.getString(sdata.getEndDate()));

		// 地址格式：省/市/区/详细地址
		String[] addressAry = StringTools.getString(sdata.getAddress()).split("/");

		// Each guard fills only the parts present. For example, "P/C/Q/No. 5" sets all four
		// fields, "P/C" sets only province and city, and "P/C/Q/No. 5/B" shows only "No. 5"
		// because anything after a fourth slash is dropped.
		if (addressAry.length > 0) {
			sfspinner.setSelectionByValue(addressAry[0]);
		}
		if (addressAry.length > 1) {
			 cityspinner.setSelectionByValue(addressAry[1]);
		}
		if (addressAry.length > 2) {
			 quxspinner.setSelectionByValue(addressAry[2]);
		}
		if (addressAry.length > 3) {
			itmaddress.setText(StringTools.getString(addressAry[3]));
		}
		
		jfmember.setText(StringTools.getString(sdata.getLinker()));
		jftel.setText(StringTools.getString(sdata.getTel()));

		wtimestart.setText(StringTools.getString(sdata.getStartDateTimeDirector()));
		wtimeend.setText(StringTools.getString(sdata.getEndDateTimeDirector()));

		workDaysDirector.setText(StringTools.getString(sdata.getWorkDaysDirector()));
		wagesDirector.setText(StringTools.getString(sdata.getWagesDirector()));
		
		List<ItemTeamMemberShiftManager> itemTeamMemberShiftList = sdata.getItemTeamMemberShiftList();
		if(itemTeamMemberShiftList != null){
			for(int i = 0 ; i < itemTeamMemberShiftList.size(); i++){
				ItemTeamMemberShiftManager buff = itemTeamMemberShiftList.get(i);
				// Only a non-blank integer shift number can place a row; any other shift value is
				// ignored.
				if(buff != null && !StringTools.isBlank(buff.getShift()) && StringTools.isInteger(buff.getShift())){
					int index = StringTools.getInt(buff.getShift());
					// Shift numbers start at 1 while the arrays start at 0, so shift "1" fills the
					// a row and shift "5" fills the e row.
					index--;
					// A shift of 6 or higher gives an index of 5 or more and is skipped, since
					// there are only five rows.
					if(index < 5){
						TeamMTimeS[index].setText(StringTools.getString(buff.getStartDateTime()));
						TeamMTimeE[index].setText(StringTools.getString(buff.getEndDateTime()));
						TEamMTimeT[index].setText(StringTools.getString(buff.getPatrolFrequency()));
						
						TEamMTimeP[index].setText(StringTools.getString(buff.getNumberOfPeople()));
						TEamMTimeW[index].setText(StringTools.getString(buff.getWages()));
					}
				}
			}
		}
		
		msgalermstep.setText(StringTools.getString(sdata.getMessageReminderFrequency()));
	}
	
	
	
	
	// 地址选择列表修改
	private void setCityList(SyCityInfo syCityInfo) {
		// The province id serves as the parent key for the city lookup.
		String pid = syCityInfo.getId();
		cityDataList = SyCityDataMgr.getInstance(context).get市List(pid);
		cityspinner.setDataList(cityDataList);
	}

	private void setQuList(SyCityInfo syCityInfo) {
		// A district lookup needs both the city's parent id and its own id.
		String pid = syCityInfo.getPid();
		String cid = syCityInfo.getId();
		quxDataList = SyCityDataMgr.getInstance(context).get区List(pid, cid);
		quxspinner.setDataList(quxDataList);
	}

	@Override
	protected void getShowData() {
		// 刷新路线显示
		for (RouteViewHandler rvh : linename) {
			// Each route view reloads its data, so changes made on other screens show up here.
			rvh.refreshData();
		}

		// 刷新跟进人 zhuguan mb
		ItemUserCache itemgjr = RouteDataCatchMgr.getInstance().getItemgjren();
		// The selection screen is started with startActivity, not for a result, so the chosen
		// people are read back from RouteDataCatchMgr here. A missing choice clears the label, and
		// confirmInput relies on that label.
		if (itemgjr != null) {
			gjrname.setText(itemgjr.getName());
		} else {
			gjrname.setText("");
		}
		ItemUserCache itemzhg = RouteDataCatchMgr.getInstance().getItemzhug();
		if (itemzhg != null) {
			zhgsname.setText(itemzhg.getName());
		} else {
			zhgsname.setText("");
		}
		// 成员信息
		mbpData = RouteDataCatchMgr.getInstance().getItemmb();
		// The members spinner is rebound to the cached member list on each refresh.
		mbspinner.setDataList(mbpData);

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
		return R.layout.item_edit;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	/**
	 * The confirmation in OnReceiveHandlerMsg is given the string "deleRoute", which matches this
	 * method's name. It first removes the route from the cache, then removes the first child view
	 * whose tag equals the route id, together with the handler that owns that view. It returns at
	 * once, so the loop never runs on after removing a view and shifting the indices.
	 */
	public void deleRoute() {
		if (!StringTools.isBlank(waitDeleRouteId)) {
			RouteDataCatchMgr.getInstance().delRouteInfo(waitDeleRouteId);
			int cc = checkRouteCon.getChildCount();
			for (int i = 0; i < cc; i++) {
				View v = checkRouteCon.getChildAt(i);
				if (waitDeleRouteId.equals(v.getTag())) {
					checkRouteCon.removeView(v);
					for (int j = 0; j < linename.size(); j++) {
						if (linename.get(j).getContentView() == v) {
							linename.remove(j);
							break;
						}
					}
					return;
				}
			}
		}
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		// The message object's text is taken as the route id; deletion waits until the user
		// confirms.
		case 40006:// 删除指定路线
			waitDeleRouteId = msg.obj.toString();
			showAffirmDialog("deleRoute", "您确认要删除此路线吗？");
			break;
		case MSG_SEND_IMG_END:
			closeProgressDlg();
			int hasSendNg = msg.arg1;
			@SuppressWarnings("rawtypes")
			ArrayList obj = (ArrayList) msg.obj;
			if (hasSendNg == 0) {
				submitData();
			} else {
				showErrorDialog("有图片上传失败请稍后重试！");
			}
			break;

		// Success closes the screen, so the user does not stay on a form that has already been
		// submitted.
		case 300001:// 新增or修改成功
			closeProgressDlg();
			Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 300002:// 新增or修改失败
			closeProgressDlg();
			showErrorDialog(msg.obj.toString());
			break;
		case 300003:// 获取甲方人员列表成功
			closeProgressDlg();
			// The message object is a string that is mapped into CustomerManager objects. The
			// spinner then selects the first customer whose id equals the cached
			// ItemCustomerManager's userid, which restores the earlier choice in edit mode.
			jfnpData = (ArrayList<CustomerManager>) StartDataMgr
					.mapList2ObjectList((String) msg.obj, CustomerManager.class);

			jfnspinner.setDataList(jfnpData);
			jfnspinner.notifyDataSetChanged();
			// 获取完成继续
			ItemCustomerManager itemCm = RouteDataCatchMgr.getInstance().getIcm();// 甲方内部人员
			if (jfnpData != null && itemCm != null) {
				for (CustomerManager cm : jfnpData) {
					if (cm.getId().equals(itemCm.getUserid())) {
						jfnspinner.setSelectionObject(cm);
						break;
					}
				}

			}
			break;
		case 300004:
			// Only closes the progress dialog opened by getCustomerList or by a submit.
			closeProgressDlg();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getParentParas() {
		openType = getIntent().getIntExtra("TYPE", openType);
		Log.i(LOG_TAG, "openType = " + openType);

		// getCustomerList shows a progress dialog that stays up until message 300003 or 300004
		// arrives.
		sdata = RouteDataCatchMgr.getInstance().getItem();
		getCustomerList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Submission goes ahead only when the field, follow-up and shift checks all pass; each
			// failing check shows its own dialog.
			if (confirmInput()) {
				 submitData();
			}

			break;
		case R.id.gjrname:
			getItemMb(1);
			break;
		case R.id.zhgsname:
			getItemMb(2);
			break;
		case R.id.btn_selmb:
			getItemMb(3);
			break;
		case R.id.btn_addpoint:
			toItemMakePoint();
			break;
		case R.id.btn_addline:
			inputTitleDialog();
			break;

		}

	}

	private void toItemMakePoint() {
		Intent intent = new Intent(this, PointMakeActivity.class);
		startActivity(intent);
	}

	private void getItemMb(int getType) {
		Intent intent = new Intent(this, ItemMbSelectActivity.class);
		intent.putExtra("GET_TYPE", getType);
		startActivity(intent);
	}

	private void getCustomerList() {
		CustomerManager cm = new CustomerManager();
		cm.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		StartDataMgr.getInstance().getCustomerList(cm);
		showProgressDlg("数据取得中...");
	}

	
	/**
	 * makeSubmitData runs before the id is cleared, so in add mode the user entries and shifts
	 * keep the id the item held while they were built, while sdata itself gets "". Submission then
	 * goes on in the geocode listener.
	 */
	private void submitData() {
		makeSubmitData();
		
		if(openType == 2){//添加
			sdata.setId("");
		}

		// The geocode uses the selected city and the detailed address, not the full address
		// string.
		mSearchLL(cityspinner.getSelectedVaule(), itmaddress.getText().toString());
	}

	/**
	 * Called only from the geocode listener, after the coordinates have been stored or the lookup
	 * has failed.
	 */
	private void searchLLBackSubmitData(){
		StartDataMgr.getInstance().subMitItemInfo(sdata);
		showProgressDlg("提交数据中...");
	}
	
	private void makeSubmitData() {

		sdata.setNames(itemName.getText().toString());
		sdata.setItemDescribe(itemContent.getText().toString());
		sdata.setStartDate(htstartdate.getText().toString());
		sdata.setEndDate(htenddate.getText().toString());

		// Builds the same province/city/district/detail form that setEditInitData splits. For
		// example, province P, city C, district Q and "No. 5" give "P/C/Q/No. 5".
		String addBuff = sfspinner.getSelectedVaule();
		addBuff += "/" + cityspinner.getSelectedVaule();
		addBuff += "/" + quxspinner.getSelectedVaule();
		addBuff += "/" + itmaddress.getText().toString();

		sdata.setAddress(addBuff);
		sdata.setLinker(jfmember.getText().toString());
		sdata.setTel(jftel.getText().toString());

		sdata.setStartDateTimeDirector(wtimestart.getText().toString());
		sdata.setEndDateTimeDirector(wtimeend.getText().toString());
		sdata.setWorkDaysDirector(workDaysDirector.getText().toString());
		sdata.setWagesDirector(wagesDirector.getText().toString());
		// 跟进人
		ItemUserCache gjr = RouteDataCatchMgr.getInstance().getItemgjren();
		// gjr is dereferenced without a check; from the submit button, confirmInput has already
		// rejected a null follow-up user.
		ItemUserInterface genjiren = new ItemUserInterface();
		genjiren.setItemId(sdata.getId());
		// Four user groups are sent in this order, with user types "1" to "4": follow-up,
		// supervisor, members and client contact.
		genjiren.setUserType("1");
		ArrayList<String> userids_genjr = new ArrayList<String>();
		userids_genjr.add(gjr.getDataId());
		genjiren.setUserids(userids_genjr);
		// 主管公司
		ItemUserCache zhg = RouteDataCatchMgr.getInstance().getItemzhug();
		ItemUserInterface zhuguan = new ItemUserInterface();
		zhuguan.setItemId(sdata.getId());
		zhuguan.setUserType("2");
		ArrayList<String> userids_zhuguan = new ArrayList<String>();
		if (zhg != null) {
			userids_zhuguan.add(zhg.getDataId());
		}
		zhuguan.setUserids(userids_zhuguan);
		// 项目成员
		ArrayList<ItemUserCache> mblist = RouteDataCatchMgr.getInstance()
				.getItemmb();

		ItemUserInterface duiyuan = new ItemUserInterface();
		duiyuan.setItemId(sdata.getId());
		duiyuan.setUserType("3");
		ArrayList<String> userids_duiyuan = new ArrayList<String>();
		// Each member id gets a suffix chosen by isImageP: a member "u7" with isImageP true
		// becomes "u7;2", otherwise "u7;1".
		for (int i = 0; mblist != null && i < mblist.size(); i++) {
			String uid = mblist.get(i).getDataId();
			if(mblist.get(i).isImageP()){
				uid += ";2";
			}else{
				uid += ";1";
			}
			userids_duiyuan.add(uid);
		}
		duiyuan.setUserids(userids_duiyuan);

		// 甲方人员
		ItemUserInterface jfnames = new ItemUserInterface();
		jfnames.setItemId(sdata.getId());
		jfnames.setUserType("4");

		// If nothing is selected the group is sent with an empty id list.
		CustomerManager cm = (CustomerManager) jfnspinner.getSelectedObj();
		ArrayList<String> userids = new ArrayList<String>();
		if (cm != null) {
			userids.add(cm.getId());
		}
		jfnames.setUserids(userids);

		List<ItemUserInterface> itemUserList = new ArrayList<ItemUserInterface>();

		itemUserList.add(genjiren);
		itemUserList.add(zhuguan);
		itemUserList.add(duiyuan);
		itemUserList.add(jfnames);

		sdata.setItemUserList(itemUserList);
		// 班次信息
		List<ItemTeamMemberShiftManager> itemTeamMemberShiftList = new ArrayList<ItemTeamMemberShiftManager>();

		// All five rows are sent every time, blank ones included, with shift numbers "1" to "5".
		for (int i = 0; i < TeamMTimeS.length; i++) {
			ItemTeamMemberShiftManager itmbsm = new ItemTeamMemberShiftManager();
			itmbsm.setItemId(sdata.getId());
			itmbsm.setShift((i + 1) + "");
			itmbsm.setStartDateTime(TeamMTimeS[i].getText().toString());
			itmbsm.setEndDateTime(TeamMTimeE[i].getText().toString());
			itmbsm.setPatrolFrequency(TEamMTimeT[i].getText().toString());
			itmbsm.setNumberOfPeople(TEamMTimeP[i].getText().toString());
			itmbsm.setWages(TEamMTimeW[i].getText().toString());
			
			itemTeamMemberShiftList.add(itmbsm);
		}
		
		sdata.setItemTeamMemberShiftList(itemTeamMemberShiftList);
		sdata.setMessageReminderFrequency(msgalermstep.getText().toString());
		
		sdata.setSubmitRouteInfo();
		// 个人信息盖章
		sdata.setCompanyid(StartDataMgr.getInstance().getUserInfo()
				.getCompanyid());
		sdata.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		// The item is stamped with the current company, user and time on every submit.
		sdata.setDateTime(DateTime.getNowMillisecond());

	}

	/**
	 * A row counts as complete when start, end, frequency and headcount are all filled; wages are
	 * not checked. The first row with only some of these filled fails with "incomplete", and if no
	 * row is complete the check fails with "enter at least one". For example, a full a row and a b
	 * row with only a start time fails on the b row.
	 */
	private boolean 检查班次信息输入() {
		boolean r = true;
		String msg = "";
		boolean hasInput = false;
		for (int i = 0; i < TeamMTimeS.length; i++) {
			if (!StringTools.isBlank(TeamMTimeS[i].getText().toString())
					&& !StringTools.isBlank(TeamMTimeE[i].getText().toString())
					&& !StringTools.isBlank(TEamMTimeT[i].getText().toString())
					&& !StringTools.isBlank(TEamMTimeP[i].getText().toString())) {
				hasInput = true;
			} else if (!StringTools.isBlank(TeamMTimeS[i].getText().toString())
					|| !StringTools.isBlank(TeamMTimeE[i].getText().toString())
					|| !StringTools.isBlank(TEamMTimeT[i].getText().toString())
					|| !StringTools.isBlank(TEamMTimeP[i].getText().toString())) {
				r = false;
				msg = "请输入完整的班次信息！";
				break;
			}
		}
		// The show flag makes sure the error dialog is shown exactly once, whichever branch
		// failed.
		boolean show = false;
		if (!r) {
			show = true;
			showErrorDialog(msg);
		} else if (!hasInput) {
			r = false;
			msg = "请至少输入一个班次信息！";
		}

		if (!r && !show)
			showErrorDialog(msg);
		return r;
	}
	
	/**
	 * Checks each required field in order and stops at the first blank one, then checks the
	 * follow-up user.
	 */
	private boolean confirmInput() {
		boolean r = true;
		String msg = "";
		for (int i = 0; i < CirfomInput.length; i++) {
			if (i < CirfomInputMsg.length) {
				String btext = CirfomInput[i].getText().toString();
				if (StringTools.isBlank(btext)) {
					msg = "请输入" + CirfomInputMsg[i] + "！";
					r = false;
					break;
				}
			}
		}
		// This check runs even after a blank field and overwrites its message. A blank project
		// name together with no follow-up user therefore reports only the missing follow-up user.
		if (StringTools.isBlank(gjrname.getText().toString())
				|| RouteDataCatchMgr.getInstance().getItemgjren() == null) {
			msg = "请选择跟进人！";
			r = false;
		}
		if (!r) {
			showErrorDialog(msg);
		}
		// The shift check runs only when everything before it passed, and it shows its own dialog.
		if (r) {
			r = 检查班次信息输入();
		}
		return r;
	}

	private void inputTitleDialog() {
		final EditText inputServer = new EditText(this);
		inputServer.setFocusable(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入线路名！").setView(inputServer)
				.setNegativeButton("取消", null);
		// The entered name goes to addNewLine, which reopens this dialog if the name is blank or
		// already taken.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String inputLineName = inputServer.getText().toString();

				addNewLine(inputLineName);
			}
		});

		builder.show();
	}

	// 添加路线
	private void addNewLine(String lname) {
		if (StringTools.isBlank(lname)) {
			showErrorDialog("请输入线路名称！");
			inputTitleDialog();
			return;
		}

		// Names must be unique among the routes shown on this screen; equals makes the comparison
		// case-sensitive.
		if (checkLineName(lname)) {
			showErrorDialog("线路名称已存在，请重新输入！");
			inputTitleDialog();
			return;
		}
		// makeNewIRoute adds the route to the cached item before its view is built.
		ItemRouteManager route = makeNewIRoute(lname);

		addNewLineLayout(route);

	}

	private void addNewLineLayout(ItemRouteManager route) {
		// Adding the view and the handler together keeps linename in step with the children of
		// checkRouteCon, which deleRoute depends on.
		RouteViewHandler rvh = new RouteViewHandler(context, route);
		View convertView = rvh.getContentView();
		checkRouteCon.addView(convertView);
		linename.add(rvh);
	}

	private ItemRouteManager makeNewIRoute(String lname) {
		ItemRouteManager rinfo = new ItemRouteManager();
		rinfo.setCompanyid(StartDataMgr.getInstance().getUserInfo()
				.getCompanyid());
		rinfo.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		rinfo.setDateTime(DateTime.getNowMillisecond());
		rinfo.setRouteName(lname);
		// The id is the current time in milliseconds as a string; it is also the key used to fetch
		// this route's point list just below.
		rinfo.setId(DateTime.getNowMillisecondString());
		rinfo.setItemId(RouteDataCatchMgr.getInstance().getItem().getId());

		rinfo.setPointList(RouteDataCatchMgr.getInstance().getRoutePointList(
				rinfo.getId()));

		// 缓存列表进入缓存
		List<ItemRouteManager> itemRouteList = RouteDataCatchMgr.getInstance()
				.getItem().getItemRouteList();

		// A missing list is created and stored back in the cached item, so later getItemRouteList
		// calls see the new route.
		if (itemRouteList == null) {
			itemRouteList = new ArrayList<ItemRouteManager>();
			RouteDataCatchMgr.getInstance().getItem()
					.setItemRouteList(itemRouteList);

		}

		itemRouteList.add(rinfo);

		return rinfo;
	}

	private boolean checkLineName(String name) {
		boolean r = false;
		for (RouteViewHandler lname : linename) {
			if (name.equals(lname.getRname())) {
				r = true;
				break;
			}
		}
		return r;
	}

	// 地理坐标
	// 发起地址解析请求
	private void mSearchLL(String city, String add) {
		Log.i(LOG_TAG, "根据地址去地理编码：" + city + add);
		// A new GeoCoder is created and its listener set before the request is sent, so the result
		// always reaches glistener.
		mSearch = GeoCoder.newInstance();
		// 获取地理编码结果
		mSearch.setOnGetGeoCodeResultListener(glistener);
		mSearch.geocode(new GeoCodeOption().city(city).address(add));

	}

	// 地理编码监听，无论成功与否都继续提交数据
		private OnGetGeoCoderResultListener glistener = new OnGetGeoCoderResultListener() {

			// Whether or not a location is found, the GeoCoder is destroyed and the data is
			// submitted. On a null or failed result sdata keeps whatever coordinates it already
			// had.
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					mSearch.destroy();
					mSearch = null;
					searchLLBackSubmitData();
					return;
				} else {
					LatLng ll = result.getLocation();
					Log.i(LOG_TAG, "获取地理编码结果:"+ll);
					Log.i(LOG_TAG, "lng:"+ll.longitude);
					Log.i(LOG_TAG, "lat:"+ll.latitude);
					// The coordinates are stored as decimal strings made by string concatenation.
					sdata.setLatitude(ll.latitude +"");
					sdata.setLongitude(ll.longitude +"");
					mSearch.destroy();
					mSearch = null;
					searchLLBackSubmitData();
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Only logs the result; the code here never sends a reverse geocode request.
				Log.i(LOG_TAG, "获取反向地理编码结果  :"+result.getLocation());
			}
		};
}
