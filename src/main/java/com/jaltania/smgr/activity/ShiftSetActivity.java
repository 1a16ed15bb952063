/*
 * Screen for assigning project members to shifts: it downloads shifts, members and existing
 * assignments in a fixed chain, lets the user pick members per shift, and submits the result.
 * getParentParas empties the static shift-to-members map and requests shifts; message 300003 sorts
 * and filters them, then requests members; 300009 loads members, then requests existing
 * assignments; 300011 fills the map. Message 30002 opens the picker for one shift, and closing it
 * replaces that shift's list if it stays within the shift's limit. On submit, a member placed in
 * two time-overlapping shifts blocks sending.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.FCSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.ShiftSetAdapter;
import com.jaltania.smgr.dataEntry.bean.Item.ItemTeamMemberShiftManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserManager;
import com.jaltania.smgr.dataEntry.bean.ItemTeamMemberShiftSignUserInterface;
import com.jaltania.smgr.dataEntry.bean.ItemTeamMemberShiftSignUserListInterface;
import com.jaltania.smgr.dataEntry.bean.ItemTeamMemberShiftSignUserManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.DateTime;
import com.jaltania.smgr.util.ServerCfgMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShiftSetActivity extends ComBaseAct implements View.OnClickListener
{
	private ListView data_listv ;
	
	private Button btn_submit ;
	
	private FCSpinner mb_tfspinner ;
	private ShiftSetAdapter shiftSetAdapter ;
	
	
	/**
	 * Shift list shown by the adapter; it is replaced by a new list object in case 300003, so
	 * sortDataList must hand the new list to the adapter through changeDataList.
	 */
	protected List<ItemTeamMemberShiftManager> orgPlist = new ArrayList<ItemTeamMemberShiftManager>();
	/**
	 * Every selectable member, also used by getItemUserM and getUserName to turn user ids into
	 * members and names; replaced when message 300009 arrives.
	 */
	private ArrayList<ItemUserManager> menberForFCSList =new ArrayList<ItemUserManager>();
	/**
	 * Shift whose members are being picked; set in openMbSeletFCS before the picker opens and read
	 * in setmbSelectedResult when it closes.
	 */
	private String currSetShifId = "" ;
	/**
	 * Shift id to chosen members; static, so it outlives the activity and is reachable through the
	 * public static methods, and clearData must empty it whenever the screen starts.
	 */
	private static HashMap<String, ArrayList<ItemUserManager>> shifMbMap = new HashMap<String, ArrayList<ItemUserManager>>();
	
	@Override
	protected void findViews() {
		super.findViews();
		
		data_listv = (ListView) findViewById(R.id.data_listv);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		mb_tfspinner = (FCSpinner) findViewById(R.id.mb_tfspinner);
	}

	@Override
	protected void setViewsShow()
	{
		
	}

	@Override
	protected void getShowData()
	{
		
	}

	@Override
	protected void setViews() {
		tv_head.setText("排班");
		btn_submit.setOnClickListener(this);
		
		//数据初始化
		shiftSetAdapter = new ShiftSetAdapter(context, orgPlist);
		data_listv.setAdapter(shiftSetAdapter);
		data_listv.setItemsCanFocus(false);
		
		//初始化控件数据
	
		mb_tfspinner.setDataList(menberForFCSList);
		
		
		// Closing the picker routes the chosen items to setmbSelectedResult for the shift stored
		// in currSetShifId.
		mb_tfspinner.setOnSpinnerCloseListener(new FCSpinner.OnSpinnerCloseListener()
		{
			@Override
			public void onSpinnerClose(List selectedItems)
			{
				setmbSelectedResult(selectedItems);
			}
		}); 
		
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shift_set_act;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Too many picks shows an error and keeps the old selection; for example a limit of 3 with 4
	 * picked is rejected. Otherwise the map's list is cleared and refilled in place, so the same
	 * list object stays stored under the shift id.
	 */
	private void setmbSelectedResult(List selectedItems)
	{
		int maxSet = getShifPepoNum(currSetShifId);
		if(selectedItems.size() > maxSet)
		{
			showErrorDialog("该班次最多只能选择 "+maxSet+"个成员！");
		}else
		{
			ArrayList<ItemUserManager> mblist = getShifMbList(currSetShifId);
			mblist.clear();
			mblist.addAll(selectedItems);
			shiftSetAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * Preloads the picker with the shift's current members as default selections, so the user
	 * edits the existing choice rather than starting empty.
	 */
	private void openMbSeletFCS(String shifId)
	{
		if(menberForFCSList==null||menberForFCSList.size()==0)
		{
			showToast("没有成员信息可选！");
			return;
		}
		
		currSetShifId = shifId ;
		//初始化已经选中的人员
		mb_tfspinner.clearSelectedItems();
		ArrayList<ItemUserManager> list = getShifMbList(currSetShifId);
		
		for(int i=0;i<list.size();i++)
		{
			mb_tfspinner.addDefaultSelectedItem(list.get(i));
		}
		
		// Calls the picker's click handler directly with a null view.
		mb_tfspinner.onClick(null);
		
	}
	
	
	

	/**
	 * Codes 300003, 300009 and 300011 form the download chain; 300001 ends the screen after a
	 * successful submit, while 300004 and 300002 report failures as a dialog or a toast.
	 */
	@Override
	protected void OnReceiveHandlerMsg(Message msg)
	{
		switch (msg.what)
		{
			case 30002:
			{
				Log.i(LOG_TAG, "" + msg.obj);
				openMbSeletFCS(msg.obj.toString());
				break ;
			}
			case 300001:
			{
				closeProgressDlg();
				showToast("数据提交成功！");
				finish();
				break ;
			}
			case 300004:
			{
				closeProgressDlg();
				showErrorDialog(msg.obj.toString());
				break ;
			}
			case 300002:
			{
				closeProgressDlg();
				showToast(msg.obj.toString());
				break ;
			}
			case 300003:
			{
				closeProgressDlg();
				
				// A null or empty result returns early, so neither members nor assignments are
				// ever requested.
				orgPlist= (List<ItemTeamMemberShiftManager>)StartDataMgr.mapList2ObjectList2((String)msg.obj, ItemTeamMemberShiftManager.class);
				
				if(orgPlist==null||orgPlist.size()==0)
				{
					showToast("没有排班信息");
					return;
				}
				
				sortDataList() ;
				
				break ;
			}
			case 300009:
			{
				closeProgressDlg();
				// An empty or null member list stops the chain before assignments are requested;
				// openMbSeletFCS checks for both cases.
				menberForFCSList =  (ArrayList<ItemUserManager>) StartDataMgr.mapList2ObjectList2((String)msg.obj, ItemUserManager.class);
				
				if(menberForFCSList==null||menberForFCSList.size()==0)
				{
					showToast("没有项目成员信息");
					return;
				}
				
				setItemMbInfoList();
				
				break ;
				
			}
			case 300010:
			{
				closeProgressDlg();
				break ;
			}
			case 300011:
			{
				closeProgressDlg();
				// Existing assignments are applied only when at least one record came back.
				ArrayList<ItemTeamMemberShiftSignUserManager> itemShifList =  (ArrayList<ItemTeamMemberShiftSignUserManager>) StartDataMgr.mapList2ObjectList2((String)msg.obj, ItemTeamMemberShiftSignUserManager.class);
				
				if(itemShifList!=null&&itemShifList.size()!=0)
				{
					initItemShifInfo(itemShifList) ;
				}
				
				break ;
			}
			case 300012:
			{
				closeProgressDlg();
				break ;
			}
			default:
				break ;
		}
	}
	
	/**
	 * Appends each record's user to its shift's list after resolving the id against the member
	 * list; ids with no matching member are skipped, and a repeated record adds that member again.
	 */
	private void initItemShifInfo(ArrayList<ItemTeamMemberShiftSignUserManager> itemShifList)
	{
		for(int i=0;i<itemShifList.size();i++)
		{
			ItemTeamMemberShiftSignUserManager item = itemShifList.get(i);
			String shiftId = item.getShift();
			ArrayList<ItemUserManager> userList = getShifMbList(shiftId);
			
			
			ItemUserManager itemuserm = getItemUserM(item.getSignUserId());
			if(itemuserm!=null)
			{
				userList.add(itemuserm);
			}
		}
		
		shiftSetAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Linear search returning the first member with the given id, or null when none matches.
	 */
	private ItemUserManager getItemUserM(String userId)
	{
		ItemUserManager itemuserm = null ;
		for(ItemUserManager iteu:menberForFCSList)
		{
			if(iteu.getUserid().equals(userId))
			{
				itemuserm = iteu ;
				break ;
			}
		}
		
		return itemuserm ;
	}
	
	
	/**
	 * Limit is the shift's number of people plus a configured offset for that number; if several
	 * shifts share the id the last one wins, and an unknown id starts from 0. For example, with
	 * "4" people and an offset of 1 the limit is 5.
	 */
	private int getShifPepoNum(String shifId)
	{
		int r = 0 ;
		for(ItemTeamMemberShiftManager itmsm:orgPlist)
		{
			if(shifId.equals(itmsm.getShift()))
			{
				r = StringTools.getInt(itmsm.getNumberOfPeople());
			}
		}
		
		int setoff = ServerCfgMgr.getInstance().getShiftNumOffByShifNum(r);
		
		return r+setoff ;
	}
	
	
	/**
	 * Members must reach the picker and menberForFCSList before assignments download, because
	 * initItemShifInfo resolves user ids against this list.
	 */
	private void setItemMbInfoList()
	{
		mb_tfspinner.changeDataList(menberForFCSList);
		
		downItemShiftInfo();
	}
	
	
	/**
	 * Sorts by shift id as a number, so "2" comes before "10", unlike string order; then drops
	 * shifts without times, refreshes the adapter and requests the member list.
	 */
	private void sortDataList()
	{
		Collections.sort(orgPlist, new Comparator()
		{
			@Override
			public int compare(Object lhs, Object rhs)
			{
				int lshift = StringTools.getInt(((ItemTeamMemberShiftManager)lhs).getShift());
				int rshift = StringTools.getInt(((ItemTeamMemberShiftManager)rhs).getShift());
				return new Integer(lshift).compareTo(rshift);
			}
		});
		
		
		fitlerErrShift() ;
		
		shiftSetAdapter.changeDataList(orgPlist);
		
		downItemUserList() ;
	}
	
	//过滤掉时间异常对班次

	private void fitlerErrShift() {
		// Bad shifts are collected first and removed after the loop, because removing during the
		// for-each would throw ConcurrentModificationException.
		if(orgPlist!=null)
		{
			ArrayList<ItemTeamMemberShiftManager> errShirtInfo = new ArrayList<ItemTeamMemberShiftManager>();
			for(ItemTeamMemberShiftManager ism:orgPlist)
			{
				if(StringTools.isBlank(ism.getEndDateTime())||StringTools.isBlank(ism.getStartDateTime()))
				{
					errShirtInfo.add(ism);
				}
			}
			
			orgPlist.removeAll(errShirtInfo);
		}
	}
	
	
	/**
	 * Request is scoped to the logged-in user's company and item; the progress dialog stays until
	 * the handler closes it.
	 */
	private void downShiftList()
	{
		ItemTeamMemberShiftManager param = new ItemTeamMemberShiftManager();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		
		StartDataMgr.getInstance().downShitInfo(param);
		
		showProgressDlgNoReturn("班次信息下载中...");
	}
	
	private void downItemUserList()
	{
		ItemUserManager param = new ItemUserManager();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		param.setUserType("3");
		
		StartDataMgr.getInstance().downItemUserList(param);
		
		showProgressDlgNoReturn("成员信息下载中...");
	}
	
	private void downItemShiftInfo()
	{
		ItemTeamMemberShiftSignUserManager param = new ItemTeamMemberShiftSignUserManager();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		
		StartDataMgr.getInstance().downItemShifIfno(param);
		
		showProgressDlgNoReturn("排班信息下载中...");
	}

	/**
	 * Clearing the static map before downloading keeps assignments from an earlier visit out of
	 * this one.
	 */
	@Override
	protected void getParentParas() {
		getIntent().getExtras();
		clearData();
		downShiftList();
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.btn_submit:
				
				submitData();
			
				break;

			default:
				break;
		}
	}
	
	
	/**
	 * Builds one record per listed shift, carrying the user's company, item, id and region, the
	 * shift's times and patrol frequency, and the member ids from the map; it is sent only when
	 * the overlap check finds nothing.
	 */
	private void submitData()
	{
		String cid = StartDataMgr.getInstance().getUserInfo().getCompanyid();
		String itemid =  StartDataMgr.getInstance().getUserInfo().getItemId() ;
		String userId =  StartDataMgr.getInstance().getUserInfo().getUserid() ;
		String region = StartDataMgr.getInstance().getUserInfo().getRegion();
		
		ArrayList<ItemTeamMemberShiftSignUserInterface>  subDataList = new ArrayList<ItemTeamMemberShiftSignUserInterface>();
		for(ItemTeamMemberShiftManager itmsm:orgPlist)
		{
			String shiftId = itmsm.getShift() ;
			ArrayList<String> userList = getShifMbUserIdList(shiftId);
			ItemTeamMemberShiftSignUserInterface itmss = new ItemTeamMemberShiftSignUserInterface() ;
			itmss.setCompanyid(cid);
			itmss.setItemId(itemid);
			itmss.setUserid(userId);
			itmss.setRegion(region);
			itmss.setShift(shiftId);
			itmss.setStartDateTime(itmsm.getStartDateTime());
			itmss.setEndDateTime(itmsm.getEndDateTime());
			itmss.setPatrolFrequency(itmsm.getPatrolFrequency());
			
			itmss.setSignUserIds(userList);
			
			subDataList.add(itmss) ;
		}
		
		String checkR = checkShiftUserSet(subDataList);
		if(StringTools.isBlank(checkR))
		{
			ItemTeamMemberShiftSignUserListInterface para = new ItemTeamMemberShiftSignUserListInterface();
			para.setList(subDataList);
			StartDataMgr.getInstance().submitShifMbSet(para);
			
			showProgressDlgNoReturn("数据提交中...");
		}else
		{
			showErrorDialog(checkR);
		}
		
	}
	
	/**
	 * Checks every ordered pair of shifts for a time overlap and a shared member, returning a
	 * message for the first conflict found or null if none. Times are set as hour and minute on
	 * today's calendar, so only times of day are compared.
	 */
	private String checkShiftUserSet(ArrayList<ItemTeamMemberShiftSignUserInterface> dataList)
	{
		String r = null ;
		boolean has = false ;
		
		for(int i=0;i<dataList.size();i++)
		{
			ItemTeamMemberShiftSignUserInterface curData = dataList.get(i);
			
			for(int j=0;j<dataList.size();j++)
			{
				ItemTeamMemberShiftSignUserInterface data = dataList.get(j);
				// Skips comparing a record with itself.
				if(data.equals(curData))
				{
					continue ;
				}else
				{
					String cEnd = curData.getEndDateTime() ;
					String dStart = data.getStartDateTime();
					int cendTH = DateTime.hhmmTohh(cEnd);
					int cendTM = DateTime.hhmmTomm(cEnd);
					
					int dstartTH = DateTime.hhmmTohh(dStart);
					int dstartTM = DateTime.hhmmTomm(dStart);
					
					Calendar cendC = Calendar.getInstance() ;
					Calendar dstartC = Calendar.getInstance() ;
					
				
					cendC.set(Calendar.HOUR_OF_DAY, cendTH);
					cendC.set(Calendar.MINUTE, cendTM);
					
					dstartC.set(Calendar.HOUR_OF_DAY, dstartTH);
					dstartC.set(Calendar.MINUTE, dstartTM);
					
					String cStart = curData.getStartDateTime();
					String dEnd = data.getEndDateTime();
					Calendar dendC = Calendar.getInstance() ;
					Calendar cstartC = Calendar.getInstance() ;
					dendC.set(Calendar.HOUR_OF_DAY, DateTime.hhmmTohh(dEnd));
					dendC.set(Calendar.MINUTE, DateTime.hhmmTomm(dEnd));
					cstartC.set(Calendar.HOUR_OF_DAY, DateTime.hhmmTohh(cStart));
					cstartC.set(Calendar.MINUTE, DateTime.hhmmTomm(cStart));
					
					// Overlap is judged by two tests: the other shift starts before this one
					// ends, and this shift starts before the other one ends. Only then are their
					// member lists compared.
					if(dstartC.before(cendC) && cstartC.before(dendC))
					{
						ILog.e(LOG_TAG,data.getShitName()+"的开始时间在班次:"+curData.getShitName()+"的结束时间前，判断是否有队员重复：");
						
						List<String > dataUserList = data.getSignUserIds();
						List<String > cdataUserList = curData.getSignUserIds();
						
						
						ILog.d(LOG_TAG,data.getShift()+"队员列表："+dataUserList);
						ILog.d(LOG_TAG,curData.getShift()+"队员列表："+cdataUserList);
						
						// The first shared member sets has, which breaks all three loops, so only
						// one conflict is reported.
						for(String userId:dataUserList)
						{
							if(cdataUserList.contains(userId))
							{
								String sUserId = userId ;
								String userName = getUserName(sUserId);
								r = "队员["+userName+"]在"+data.getShitName()+"和"+curData.getShitName()+"内同时存在，请重新设置！";
								ILog.e(LOG_TAG,r);
								has = true ;
								break ;
							}
						}
						
						if(has )
						{
							break;
						}
					}
				}
			}
				
			if(has)
			{
				break ;
			}
		}
		
		return r ;
	}
	
	
	
	
	/**
	 * Returns an empty name when no member has the id.
	 */
	private String getUserName(String userId)
	{
		String name ="" ;
		
		for(ItemUserManager um:menberForFCSList)
		{
			if(um.getUserid().equals(userId))
			{
				name = um.getUserName();
				break ;
			}
		}
		
		return name ;
	}
	
	
	
	/**
	 * Creates and stores an empty list for an unseen shift, so callers can change the returned
	 * list and the map sees the change.
	 */
	public static ArrayList<ItemUserManager> getShifMbList(String shifId)
	{
		ArrayList<ItemUserManager> mblist = null ;
		if(shifMbMap.containsKey(shifId))
		{
			mblist = shifMbMap.get(shifId);
		}else
		{
			mblist = new ArrayList<ItemUserManager>();
			shifMbMap.put(shifId, mblist);
		}
		
		
		return mblist ;
	}
	
	public static void clearData()
	{
		shifMbMap.clear();
	}
	
	
	/**
	 * Converts a shift's members to user ids; like getShifMbList, it also stores an empty list for
	 * a shift not yet in the map.
	 */
	public static ArrayList<String> getShifMbUserIdList(String shifId)
	{
		ArrayList<ItemUserManager> mblist = getShifMbList(shifId);
		ArrayList<String>  userIds = new ArrayList<String>() ;
		for(int i=0;mblist!=null&&i<mblist.size();i++)
		{
			userIds.add(mblist.get(i).getUserid());
		}
		
		return userIds ;
	}
}
