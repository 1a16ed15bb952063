/*
 * Attendance confirmation screen: the user picks today or yesterday, the sign records of the
 * user's other ids for that date are downloaded, and they are grouped by shift into
 * SignManagerShift objects that each hold a sign-in list and a sign-out list. Those groups are
 * sorted and handed to the adapter. The OK and NG buttons first check that some record is ticked,
 * then open a remark popup tagged "1" or "2"; its callback stamps the ticked records and submits
 * them. Server results arrive in OnReceiveHandlerMsg by message code, and a successful submit
 * triggers a fresh download. signMgrShifList is the shared state: downSingInfoList clears it
 * before each request and makeSignShiftDataList rebuilds it.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.SingCheckAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserManager;
import com.jaltania.smgr.dataEntry.bean.SignInterface;
import com.jaltania.smgr.dataEntry.bean.SignManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.SignCheckRemarkInputPW;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SingCheckActivity extends ComBaseAct implements View.OnClickListener {

	/**
	 * Raw records of the last download, replaced by the parse result; after a download the adapter
	 * is given signMgrShifList instead of this list.
	 */
	protected List<SignManager> orgPlist = new ArrayList<SignManager>();
	private ListView data_listv;
	private SingCheckAdapter singCheckAdapter;
	private ArrayList<ItemUserManager> menberForFCSList = new ArrayList<ItemUserManager>();
	private Button btn_ok;
	private Button btn_ng;
	private SignCheckRemarkInputPW signCheckRemarkInputPW;

	private FSpinner sel_datespinner;
	/**
	 * Filled in getParentParas with code "1" for today and "2" for yesterday; showName holds the
	 * yyyy-MM-dd string that becomes searchDate.
	 */
	private ArrayList<CodeSet> sel_dataspDataList = new ArrayList<CodeSet>();
	/**
	 * Sent as the sign date of each request and compared on spinner selection to skip reloading
	 * the same date.
	 */
	private String searchDate = "";// 搜索日期
	private String currSetShifId = "";// 正在操作的班组ID

	/**
	 * One entry per distinct shift id, built through getSignManagerShiftByShiftId.
	 */
	private ArrayList<SignManagerShift> signMgrShifList = new ArrayList<SignManagerShift>();

	@Override
	protected void findViews() {
		super.findViews();
		data_listv = (ListView) findViewById(R.id.data_listv);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ng = (Button) findViewById(R.id.btn_ng);

		sel_datespinner = (FSpinner) findViewById(R.id.sel_datespinner);

		// Popup sized to its content; its remark listener is attached in setViews.
		signCheckRemarkInputPW = new SignCheckRemarkInputPW(context,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void setViews() {
		tv_head.setText("考勤确认");

		btn_ok.setOnClickListener(this);
		btn_ng.setOnClickListener(this);

		singCheckAdapter = new SingCheckAdapter(context, orgPlist);
		data_listv.setAdapter(singCheckAdapter);
		data_listv.setItemsCanFocus(false);

		sel_datespinner.setDataList(this.sel_dataspDataList);
		// 选中事件监听器
		sel_datespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 选中日期变化时重新下载考勤信息
				CodeSet seldata = sel_dataspDataList.get(position);
				// Picking the date that is already loaded does nothing, so reselecting today while
				// searchDate holds today's date sends no second request.
				if (!searchDate.equals(seldata.showName)) {
					searchDate = seldata.showName;
					downSingInfoList();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		signCheckRemarkInputPW.setOutsideTouchable(true);
		signCheckRemarkInputPW
				.setPopupWindowsListener(new SignCheckRemarkInputPW.RemarkPopupWindowsListener() {
					@Override
					public void setRemark(String remark, String type) {
						// type is whatever onClick set on the popup: "1" from the OK button, "2"
						// from the NG button.
						submitData(remark, type);

					}
				});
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
		return R.layout.sing_check_act;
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
			showToast("数据提交成功！");
			// Reloads after a successful submit so the list shows the new confirmation state; the
			// reload clears the shift groups first.
			downSingInfoList();
			break;
		case 300002:
			closeProgressDlg();
			showToast(msg.obj.toString());
			break;
		// ///////////////////考勤数据下载//////////////////////////
		case 300003:
			closeProgressDlg();
			String retData = (String) msg.obj;
			// The parse result may be null, which the next check treats like an empty download.
			orgPlist = (List<SignManager>) StartDataMgr.mapList2ObjectList2(
					retData, SignManager.class);
			if (orgPlist != null && orgPlist.size() != 0) {
				// 下载数据分配到班组
				makeSignShiftDataList();
			} else {
				showToast("没有考勤信息");
				// signMgrShifList was cleared by downSingInfoList, so this shows an empty list
				// instead of the previous date's data.
				singCheckAdapter.changeDataList(signMgrShifList);
			}
			break;
		case 300004:
			closeProgressDlg();
			// Same cleared list as above, so a failed download leaves the screen empty.
			singCheckAdapter.changeDataList(signMgrShifList);
			showErrorDialog(msg.obj.toString());
			break;
		// ///////////////////END
		default:
			break;
		}
	}

	// 生成班组考勤数据
	private void makeSignShiftDataList() {
		// Records with sign type "1" go to their shift's sign-in list and all others to the
		// sign-out list; the put methods drop repeat records of the same user.
		SignManagerShift sms = null;
		for (SignManager signM : orgPlist) {
			 sms = getSignManagerShiftByShiftId(signM);
			if (sms != null) {
				if ("1".equals(signM.getSignType())) {
					sms.putSignIn(signM);
				} else {
					sms.putSignOut(signM);
				}
			}
		}

		// 按班组号正序排序
		Collections.sort(signMgrShifList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				// 先强制转化
				int lshift = StringTools
						.getInt(((SignManagerShift) lhs).getShift());
				int rshift = StringTools
						.getInt(((SignManagerShift) rhs).getShift());
				return new Integer(lshift).compareTo(rshift);
			}
		});
		
		for (SignManagerShift temsms : signMgrShifList) {
			// Inside each shift, both lists are then ordered by user id.
			temsms.sortSignByUserId();
		}
		singCheckAdapter.changeDataList(signMgrShifList);
	}

	// 下载考勤记录
	private void downSingInfoList() {
		Log.i(LOG_TAG, "下载考勤信息 : " + searchDate);

		// Clearing first keeps groups from the previous date from being merged with the new
		// response.
		this.clearCacheData();

		SignManager param = new SignManager();
		param.setSignDate(searchDate);
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo()
				.getCompanyid());
		String myid = StartDataMgr.getInstance().getUserInfo().getUserid();
		// The ids are copied into a new list so removing the user's own id leaves the list held by
		// the user info unchanged.
		List<String> useids = new ArrayList<String>(StartDataMgr.getInstance().getUserInfo()
				.getUserIds());
		// Drops the first entry equal to the user's own id, so a user never confirms their own
		// records.
		useids.remove(myid);
		param.setUserIds(useids);

		param.setRegion(StartDataMgr.getInstance().getUserInfo().getRegion());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		StartDataMgr.getInstance().downSingInfos(param);
		// The dialog is closed in each of the handler branches for download success or failure.
		showProgressDlgNoReturn("考勤信息下载中...");
	}

	@Override
	protected void getParentParas() {
		getIntent().getExtras();

		searchDate = StringTools.getCurrTimeStr("yyyy-MM-dd");
		// 日期计算
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));
		// Calendar rolls across month and year boundaries, so on the first day of a month this
		// gives the last day of the month before.
		cal.add(Calendar.DAY_OF_YEAR, -1);
		String yestoday = StringTools.formarDate(cal.getTime(), "yyyy-MM-dd");

		sel_dataspDataList.add(new CodeSet("1", searchDate));
		sel_dataspDataList.add(new CodeSet("2", yestoday));

		// Initial load for today's date.
		downSingInfoList();
	}

	/**
	 * 确识校验 true, 输入成功，false:输入失败
	 * 
	 * @return 是否有选中的条目
	 */
	private boolean confirmInput() {
		// 确识校验
		boolean r = false;
		ArrayList<SignManager> buffList = new ArrayList<SignManager>();
		ArrayList<SignManager> submitList = new ArrayList<SignManager>();
		// Flattens the sign-in and sign-out lists of every shift and stops at the first ticked
		// record; nothing is changed here, it only decides whether the popup may open.
		for (SignManagerShift sms : signMgrShifList) {
			ArrayList<SignManager> inLsit = sms.getSingInList();
			ArrayList<SignManager> outList = sms.getSingOutList();
			
			buffList.addAll(inLsit);
			buffList.addAll(outList);
		}
		
		for (SignManager sm : buffList) {
			if (sm.isCheck()) {
				r = true;
				break;
			}
		}
		
		if (!r) {
			showErrorDialog("请选择要确认的条目！");
		}
		return r;
	}

	/**
	 * Works on the same record objects the shifts hold, so the stamped confirm state, remark and
	 * time stay on them until the next download replaces the groups.
	 */
	private void submitData(String remark, String type) {
		ArrayList<SignManager> buffList = new ArrayList<SignManager>();
		ArrayList<SignManager> submitList = new ArrayList<SignManager>();
		for (SignManagerShift sms : signMgrShifList) {
			ArrayList<SignManager> inLsit = sms.getSingInList();
			ArrayList<SignManager> outList = sms.getSingOutList();
			
			buffList.addAll(inLsit);
			buffList.addAll(outList);
		}
		
		for (SignManager sm : buffList) {
			if (sm.isCheck()) {
				sm.setConfirmStateDirector(type);
				// The remark passes through StringTools.getString before it is stored.
				sm.setConfirmRemarkDirector(StringTools.getString(remark));
				sm.setDateTimeConfirmDirector(StringTools.getCurrDeTimeStr());
				submitList.add(sm);
				Log.i(LOG_TAG, sm.getSignType() + " : " + sm.getUserName()
						+ " 被选中");
			}
		}
		SignInterface sif = new SignInterface();
		sif.setList(submitList);
		// The result comes back through OnReceiveHandlerMsg, where a success reloads the list.
		StartDataMgr.getInstance().subMitSignCheck(sif);
		showProgressDlgNoReturn("数据提交中...");
	}

	@Override
	public void onClick(View v) {
		// Both buttons share one flow; they differ only in the type ("1" or "2") set on the popup
		// before it is shown centred over the list.
		switch (v.getId()) {
		case R.id.btn_ok:
			if (confirmInput()) {
				signCheckRemarkInputPW
						.setType("1");
				signCheckRemarkInputPW.showAtLocation(data_listv,
						Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.btn_ng:
			if (confirmInput()) {
				signCheckRemarkInputPW
						.setType("2");
				signCheckRemarkInputPW.showAtLocation(data_listv,
						Gravity.CENTER, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	//清空本地数据
	public void clearCacheData(){
		
		// Only the shift groups are cleared; orgPlist is replaced when the next response arrives.
		this.signMgrShifList.clear();
	
	}
	
	/**
	 * 根据明细获取班组汇总数据对象，没有就创建
	 * 
	 * @param sm
	 * @return
	 */
	public SignManagerShift getSignManagerShiftByShiftId(SignManager sm) {
		// Linear search by shift id; when none matches, a new group is created with the start and
		// end times of the first record seen for that id and appended, so the method returns an
		// existing group or a new one.
		SignManagerShift ss = null;
		String shiftid = sm.getShift();
		for (SignManagerShift sms : signMgrShifList) {
			if (sms.getShift().equals(shiftid)) {
				ss = sms;
				break;
			}
		}
		if (ss == null) {
			ss = new SignManagerShift();
			ss.setShift(shiftid);
			ss.setStartiTime(sm.getStartDateTime());
			ss.setEndTime(sm.getEndDateTime());
			signMgrShifList.add(ss);
		}
		return ss;
	}

	/**
	 * Per-shift summary shown by the adapter: two record lists plus a check-all flag for each
	 * list.
	 */
	public class SignManagerShift {
		private boolean isAllCheckIn = false;
		private boolean isAllCheckOut = false;
		private String startiTime = "";
		private String endTime = "";
		private String shift = "";
		private ArrayList<SignManager> singInList = new ArrayList<SignManager>();
		private ArrayList<SignManager> singOutList = new ArrayList<SignManager>();
		public boolean isAllCheckIn() {
			return isAllCheckIn;
		}
		public void setAllCheckIn(boolean isAllCheckIn) {
			this.isAllCheckIn = isAllCheckIn;
		}
		public boolean isAllCheckOut() {
			return isAllCheckOut;
		}
		public void setAllCheckOut(boolean isAllCheckOut) {
			this.isAllCheckOut = isAllCheckOut;
		}
		public String getShift() {
			return shift;
		}
		public void setShift(String shift) {
			this.shift = shift;
		}
		public String getStartiTime() {
			return startiTime;
		}
		public void setStartiTime(String startiTime) {
			this.startiTime = startiTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		/**
		 * Keeps only the first sign-in record per user id in download order; if one user has two
		 * sign-in records, the second is ignored.
		 */
		public void putSignIn(SignManager sm) {
			boolean isIn = false;
			for (SignManager osm : this.singInList) {
				if (sm.getUserid().equals(osm.getUserid())) {
					isIn = true;
					break;
				}
			}
			// 没有数据
			if (!isIn) {
				singInList.add(sm);
			}
		}

		/**
		 * Same first-wins rule per user id for sign-out records.
		 */
		public void putSignOut(SignManager sm) {
			boolean isIn = false;
			for (SignManager osm : this.singOutList) {
				if (sm.getUserid().equals(osm.getUserid())) {
					isIn = true;
					break;
				}
			}
			// 没有数据
			if (!isIn) {
				singOutList.add(sm);
			}

		}
		/**
		 * Case-insensitive order, so "abc" sorts before "ABD" and "Abc" and "abc" compare equal.
		 */
		public void sortSignByUserId() {
			// 按用户ID排序（不区分大小写）
			Collections.sort(singInList, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					// 先强制转化
					String lshift = ((SignManager) lhs).getUserid();
					String rshift = ((SignManager) rhs).getUserid();
					return lshift.compareToIgnoreCase(rshift);
				}
			});
			Collections.sort(singOutList, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					// 先强制转化
					String lshift = ((SignManager) lhs).getUserid();
					String rshift = ((SignManager) rhs).getUserid();
					return lshift.compareToIgnoreCase(rshift);
				}
			});
			
		}
		public ArrayList<SignManager> getSingInList() {
			return singInList;
		}
		public ArrayList<SignManager> getSingOutList() {
			return singOutList;
		}
		
		
		/**
		 * Type "1" selects the sign-in list and any other value the sign-out list; the matching
		 * flag is set and every record in that list gets the same check state.
		 */
		public void setAllCheck(String type, boolean isChecked) {
			ArrayList<SignManager> dataList = null;
			if ("1".equals(type)) {
				this.setAllCheckIn(isChecked);
					dataList = this.getSingInList();
			} else {
				this.setAllCheckOut(isChecked);
				dataList = this.getSingOutList();
			}

			for (int i = 0; dataList != null && i < dataList.size(); i++) {
				dataList.get(i).setCheck(isChecked);
			}

		}
		
	}

}
