/*
 * Records an attendance sign-in or sign-out with one photo, the shift window, a remark and the
 * device location. getParentParas reads the sign type, then, by role, asks StartDataMgr for shift
 * or work-time data. The replies arrive in OnReceiveHandlerMsg, which fills the from/to fields and
 * mbCurrShift or shows a dialog that ends the screen. Submitting runs in a chain: confirmInput, an
 * optional sign-out confirmation, startGetBaiduGps, endBaiduGps, submitImg, the upload result in
 * doImgUpLoad后处理, then submitData. inputData gathers location, photo URL and form values along
 * that chain. imgList is shared with ImagePagerAdapter, and singInDao is built while checking
 * shifts and saved once the sign-in is accepted.
 */
package com.jaltania.smgr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.ImageTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.MyTimeInputOnClickListener;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.cn.jaltania.android.core.json.JsonUtils;
import com.jaltania.smgr.Image.HackyViewPager;
import com.jaltania.smgr.Image.upLoad.ImgsUpLoadTask;
import com.jaltania.smgr.Image.upLoad.TaskInfo;
import com.jaltania.smgr.Image.upLoad.ZfsConsts;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.FileUpdateResult;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManager;
import com.jaltania.smgr.dataEntry.bean.ItemTeamMemberShiftSignUserManager;
import com.jaltania.smgr.dataEntry.bean.SignManager;
import com.jaltania.smgr.dataEntry.daoBean.SingInDao;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.dbMgr.PGDBService;
import com.jaltania.smgr.service.mylocation.locationMgr.MyLocationManager;
import com.jaltania.smgr.util.DateTime;
import com.jaltania.smgr.util.Imageuil;
import com.jaltania.smgr.util.PreferUtil;
import com.jaltania.smgr.util.ServerCfgMgr;
import com.jaltania.smgr.util.ServerIPMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SingInputActivity extends ComBaseAct
			implements View.OnClickListener
{
	
	 /**
	  * Passed to Imageuil.openSysCamear2 and matched in onActivityResult; a result under any other
	  * request code does not reach addImage.
	  */
	 public static final int REQUEST_CODE_ADD_CAMERA = 772;
	
	/**
	 * addOpenImg opens the camera only while imgList holds fewer than this many paths, so with 1
	 * only an empty list allows a new photo.
	 */
	private static final int MAX_IMG_CUM = 1;

	/**
	 * The handler expects msg.obj to be an ArrayList of TaskInfo carrying upload results when this
	 * code arrives.
	 */
	public static final int MSG_SEND_IMG_END = 200004; // 图片上传结束
	 
	/**
	 * The same list object is handed to ImagePagerAdapter.initImgList, so the adapter's addImg and
	 * dellImg change it directly; confirmInput and upLoadImgs read it.
	 */
	private ArrayList<String> imgList = new ArrayList<String>(); //附件文件列表
	
	/**
	 * Per the log text in getParentParas, "1" is sign-in and "2" is sign-out. The value comes from
	 * the STYPE intent extra or the saved instance state.
	 */
	private String signeType = "";	//签到类型
	
	/**
	 * One instance per screen, filled in stages: location in onReceiveLocation, file path and flow
	 * in doImgUpLoad后处理, the remaining fields in submitData. A second submit overwrites the same
	 * object.
	 */
	private SignManager inputData = new SignManager(); //数据记录
	
	//隐藏参数
	private String mbCurrShift = ""; 	// 当前队员班次
	
	private EditText wtimeFrome;
	private EditText wtimeTo;
	private EditText remark;
	private LinearLayout wtime_ly;
	private Button btn_submit;
	private Button btn_camera;
	private HackyViewPager mPager;
    private TextView indicator;
    private ImagePagerAdapter mAdapter;
    /**
     * Index of the page last reported by onPageSelected; the delete handler derives the page to
     * show next from it.
     */
    private int pagerPosition;
    
    /**
     * Built by checkIsCurrShiftSingIn whenever a shift window contains the current time; it stays
     * null if no shift matched.
     */
    private SingInDao singInDao = null;
	
	@Override
	protected void findViews() {
		super.findViews();
		// tel1 and tel2 hold the shift start and end times; the handler replies fill them, and
		// submitData and the sign-out check read them.
		wtimeFrome = (EditText)findViewById(R.id.tel1);
		wtimeTo = (EditText)findViewById(R.id.tel2);
		remark = (EditText)findViewById(R.id.remark);
		wtime_ly = (LinearLayout)findViewById(R.id.wtime_ly);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_camera = (Button)findViewById(R.id.btn_camera);
		
		mPager = (HackyViewPager)findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		
		pagerPosition = 0;
		
	}
	@Override
	protected int getLayoutId() {
		
		return R.layout.wtime_input;
	}

	@Override
	protected void setViews() {
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		
		if(wtimeFrome != null){
			wtimeFrome.setOnTouchListener(new MyTimeInputOnClickListener(context,wtimeFrome));//启动时间控件
		}
		if(wtimeTo != null){
			wtimeTo.setOnTouchListener(new MyTimeInputOnClickListener(context,wtimeTo));//启动时间控件
		}
		// Per the role log in getParentParas, "3" and "4" are the two manager roles.
		// getParentParas requests no time data for them, and submitData skips the time check for
		// them, so the time block is hidden.
		if("3".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())
				||"4".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())) {
			
			wtime_ly.setVisibility(View.GONE);
		}
		// Any value other than "1", including "" or null, shows the sign-out title.
		if("1".equals(signeType)){
			tv_head.setText("上班签到");
			ILog.d(LOG_TAG,"上班签到");
		}else{
			tv_head.setText("下班签到");
			ILog.d(LOG_TAG,"下班签到");
		}
		
		if(indicator != null) indicator.setVisibility(View.INVISIBLE);
		
		// The adapter is created only if absent, so a repeated setViews keeps the pages already
		// built.
		if(mAdapter==null){
			mAdapter = new ImagePagerAdapter();
			mAdapter.initImgList(imgList);
		}
		mPager.setAdapter(mAdapter);
		
		if(mPager != null){
			// The indicator starts at position 0 of the adapter count, for example "0/0" before
			// any photo.
			CharSequence text = context.getString(R.string.viewpager_indicator, 0,mPager.getAdapter().getCount());
			indicator.setText(text);
		}else{
			indicator.setText("");
		}
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
	
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
	
			@Override
			public void onPageSelected(int arg0) {
				// Pages are zero-based, so the indicator shows arg0 + 1; page 0 of 1 displays as
				// 1/1.
				CharSequence text = context.getString(R.string.viewpager_indicator,
                        arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                pagerPosition = arg0;
                Log.i("", "onPageSelected : "+pagerPosition);
			}
	
		});
		mPager.setCurrentItem(pagerPosition);
	}
	
	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void setViewsShow() {
	}
	
	@Override
	protected void getShowData() {
	}
	
	
	@Override 
	protected BaseViewDataMgr getViewDataMgr(){
		return StartDataMgr.initDataMgr(this);
	}
	
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		// Each case first closes the progress dialog opened by the request that produced the
		// message. Dialog keys "end" and "endmy" match the public methods of those names below.
		switch(msg.what){
			case 300001: 
				closeProgressDlg();
				Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
				// On sign-in, the shift window and the last sign date are stored for this user. On
				// sign-out, both are cleared through PGDBService and PreferUtil.
				if(signeType.equals("1"))
				{
					if(singInDao != null)
					{
						Log.i(LOG_TAG, "签到成功保存签到信息");
						singInDao.saveToDB();
					}
					
					PreferUtil.saveLastSingDate(context, StartDataMgr.getInstance().getUserInfo().getUserid());;
				}
				if(signeType.equals("2"))
				{
					PGDBService.cleatSingInDao(StartDataMgr.getInstance().getUserInfo().getUserid());
					PreferUtil.clearLastSingDate(context, StartDataMgr.getInstance().getUserInfo().getUserid());;
				}
				finish();
				break;
			case 300002: 
				closeProgressDlg();
				String errMsg = msg.obj.toString();
				// A sign-in refused with "已考勤" in the message is stored locally the same way as an
				// accepted one; the error dialog is still shown.
				if(signeType.equals("1") && errMsg.contains("已考勤"))
				{
					if(singInDao != null)
					{
						Log.i(LOG_TAG, "签到成功保存签到信息");
						singInDao.saveToDB();
					}
					//直接改变签到标记
					PreferUtil.saveLastSingDate(context, StartDataMgr.getInstance().getUserInfo().getUserid());;
				}
				showErrorDialog("end",errMsg);
				break;
			case 300005:
				ILog.d(LOG_TAG, "主管项目工作时间下载成功");
				closeProgressDlg();
				// msg.obj is parsed into an ItemManager; a null result ends the screen through the
				// "endmy" dialog.
				ItemManager itemTime = (ItemManager)StartDataMgr.dataStr2Object(msg.obj.toString(), ItemManager.class);
				if(itemTime != null)
				{
					setItemWorkTimeForZg(itemTime);
				}
				else
				{
					ILog.d(LOG_TAG,"没有上班时间信息！");
					
					showErrorDialog("endmy","没有上班时间信息！");
				}
				
				break;
			case 300006:
				ILog.d(LOG_TAG, "主管项目工作时间下载失败");
				closeProgressDlg();
				showErrorDialog("endmy","没有项目信息！");
				break;
			case 300011:
				closeProgressDlg();
				ArrayList<ItemTeamMemberShiftSignUserManager> itemShifList = 
					(ArrayList<ItemTeamMemberShiftSignUserManager>)
							StartDataMgr.mapList2ObjectList2((String)msg.obj,ItemTeamMemberShiftSignUserManager.class);
				
				// A null or empty schedule list is handled the same way as the empty-schedule case
				// below.
				if(itemShifList != null && itemShifList.size()!= 0)
				{
					ILog.d(LOG_TAG,"下载队员排班信息成功：");
					setMbShiftTime(itemShifList);
				}
				else
				{
					showErrorDialog("endmy","没有排班信息！");
					ILog.d(LOG_TAG,"下载队员排班信息失败：");
				}
				
				break;
			case 300012:
				closeProgressDlg();
				ILog.d(LOG_TAG,"下载队员排班信息失败：没有排班信息");
				showErrorDialog("endmy","没有排班信息！");
				break;
				
			case 300013:
				//签退，调用服务器接口，获取班次信息，判断是否可以签退
				ILog.d(LOG_TAG,"签退时调用服务器接口，取得班次信息，判断是否可以签退返回");
				closeProgressDlg();
				// The parse may return null, which setSignOutShiftTime treats as "not inside a
				// shift".
				SignManager signManager = (SignManager)StartDataMgr.dataStr2Object((String)msg.obj, SignManager.class);
				setSignOutShiftTime(signManager);
				
				break;
			case 300014:
				closeProgressDlg();
				showErrorDialog("endmy",msg.obj.toString());
				break;
			case MSG_SEND_IMG_END:
				closeProgressDlg();
				// Unchecked cast; the sender must post the list of TaskInfo objects built in
				// upLoadImgs.
				ArrayList<TaskInfo> resultList = (ArrayList<TaskInfo>) msg.obj;
				doImgUpLoad后处理(resultList);

				break;
	
		}
	}
	
	public void endmy()
	{
		finish();
	}
	
	private void setSignOutShiftTime(SignManager signManager)
	{
		//下班签到
		ILog.d(LOG_TAG,"签退时调用服务器接口,返回信息");
		// A null reply means no current shift, so the "end" dialog closes the screen. Otherwise
		// the server-chosen window and shift fill the form exactly as on the sign-in path, without
		// building singInDao.
		if(null == signManager)
		{
			showErrorDialog("end","不在班次上班时间内，不能考勤！");
			ILog.d(LOG_TAG,"不在班次上班时间内，不能考勤！");
			
		}
		else
		{
			ILog.d(LOG_TAG,"From："+signManager.getStartDateTime());
			ILog.d(LOG_TAG,"To："+signManager.getEndDateTime());
			ILog.d(LOG_TAG,"班次："+signManager.getShift());
			
			wtimeFrome.setText(signManager.getStartDateTime());
			wtimeTo.setText(signManager.getEndDateTime());
			mbCurrShift = signManager.getShift();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the sign type written under the same "STYPE" key in onSaveInstanceState.
		if(savedInstanceState != null){
			signeType = savedInstanceState.getString("STYPE");
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("STYPE", signeType);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	protected void getParentParas() {
		
		if(getIntent() != null){
			signeType = getIntent().getStringExtra("STYPE");
			Log.i(LOG_TAG, "getParentParas 1 ");
		}else{
			Log.i(LOG_TAG, "getParentParas 2 ");
		}
		
		ILog.d(LOG_TAG,"考勤人："+StartDataMgr.getInstance().getUserInfo().getNames());
		ILog.d(LOG_TAG,"考勤人角色（1：队员；2：主管；3：区域经理；4：事业部总经理）："+StartDataMgr.getInstance().getUserInfo().getRoleIdName());
		ILog.d(LOG_TAG,"考勤类型（1：签到；2：签退）："+signeType);
		
		
		// Team members ("1") on sign-in need an item id before their schedule is downloaded. On
		// sign-out they ask the server which shift applies now.
		if("1".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName()))
		{
			ILog.d(LOG_TAG,"考勤人为：队员");
			
			if("1".equals(signeType)){
				
				if(StringTools.isBlank(StartDataMgr.getInstance().getUserInfo().getItemId())){
					showErrorDialog("endmy","未安排项目无法考勤！");
				}
				
				else
				{
					//下载班次时间
					ILog.d(LOG_TAG,"下载队员排班信息：");
					getMbShfitTime();

				}
			}
			else
			{
				ILog.d(LOG_TAG,"签退时调用服务器接口，取得班次信息，判断是否可以签退");
				getMbSingOutShfitInfo();
			}
		}
		// Supervisors ("2") download the item's supervisor work time instead of a personal
		// schedule. Roles "3" and "4" trigger no request, so the time fields stay empty.
		if("2".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName()))
		{
			ILog.d(LOG_TAG,"考勤人为：主管");
			
			if(StringTools.isBlank(StartDataMgr.getInstance().getUserInfo().getItemId())){
				showErrorDialog("endmy","未安排项目无法考勤！");
				ILog.d(LOG_TAG,"未安排项目无法考勤！");
			}else{
				//下载主管项目工作时间
				ILog.d(LOG_TAG,"下载主管项目工作时间信息");
				getItemWorkTimeForZg();
			}
		}
	}
	
	public View makeView(final String  imgPath) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.image_show_view, null);
		ImageView mImageView = (ImageView)itemView.findViewById(R.id.image);
		ImageView btn_del = (ImageView)itemView.findViewById(R.id.btn_del);
		
		// The thumbnail helper receives 1024 as its size argument; the bitmap is then made
		// zoomable by PhotoViewAttacher.
		Bitmap orgImge = ImageTools.getImageThumbnail(imgPath, 1024);
		
        mImageView.setImageBitmap(orgImge);
        
        new PhotoViewAttacher(mImageView);

        btn_del.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View arg0) {
				dellItemView(imgPath);
			}
        });
        // The path is stored as the view's tag so ImagePagerAdapter.dellImg can find this page by
        // comparing tags with toDelFileUri.
        itemView.setTag(imgPath);
		return itemView;
	}
	
	public String toDelFileUri;
	private void dellItemView(String fileUri)
	{
		// The shared dialog listener has no argument for the image, so the path to delete is kept
		// in this field until a button is pressed.
		toDelFileUri = fileUri;
		AlertDialog isExit = new AlertDialog.Builder(context).create();
		isExit.setTitle("系统提示");
		isExit.setMessage("确定要删除吗?");
		isExit.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
		isExit.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
		isExit.show();
	}
	
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				if(mAdapter!=null){
					// dellImg removes the path and view. initImgList then rebuilds every remaining
					// view from imgList, and because getItemPosition returns POSITION_NONE,
					// notifyDataSetChanged makes the pager recreate all pages.
					mAdapter.dellImg();
					mAdapter.initImgList(imgList);
					mAdapter.notifyDataSetChanged();
	
					// Moves back one page. Example: deleting while on page 0 gives -1, which is
					// clamped to 0, and the indicator is set to 1 of the new count.
					int to = pagerPosition - 1;
					if (to < 0) {
						to = 0;
						CharSequence text = context.getString(R.string.viewpager_indicator, 1,mPager.getAdapter().getCount());
						indicator.setText(text);
						pagerPosition = to;
					}
					mPager.setCurrentItem(to);
					// With no photos left the indicator reads 0 of 0.
					if(imgList.size()==0){
						CharSequence text = context.getString(R.string.viewpager_indicator, 0,mPager.getAdapter().getCount());
						indicator.setText(text);
					}
					// The camera button is re-enabled once no photo remains, matching MAX_IMG_CUM.
					if(mAdapter.getCount()<1){
						btn_camera.setEnabled(true);
					}
				}	
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_submit:/*提交*/
				//提交考勤信息
				if(confirmInput()){
					boolean ifCheck = false;
					// For sign-out, the shift end "HH:mm" loses its colon and is compared as a
					// number with the current HHmm. Example: end "18:00" gives 1800; at 18:30 now
					// is 1830 > 1800, so a confirmation is asked. At 17:45 (1745) location starts
					// at once.
					if("2".equals(signeType))
					{
						String endTime = wtimeTo.getText().toString();
						if(!StringTools.isBlank(endTime))
						{
							String nowTime = StringTools.getCurrTimeStr("HHmm");
							
							int endT = StringTools.getInt(endTime.replace(":", ""));
							
							int nowT = StringTools.getInt(nowTime);
							
							if(nowT > endT)
							{
								ifCheck = true;
							}
						
						}
						
					}
					
					if(ifCheck)
					{
						showAffirmDialog("OkSingOut", "确认要下班签退吗？");
					}
					else
					{
						startGetBaiduGps();
					}
					
					
				}
				break;
			case R.id.btn_camera: /*启动拍照*/ 
				addOpenImg();
				break;
			case R.id.left_btn:/*返回*/
				finish();
				break;
		}
		
	}
	/**
	 * Path of the file the camera is asked to write. It is set by addOpenImg and read by addImage,
	 * and becomes null on cancel or when the camera fails to open.
	 */
	String mPublicPhotoPath="";
	
	/**
	 * Confirmation target whose name matches the first argument of showAffirmDialog; it continues
	 * the same path as a submit needing no confirmation.
	 */
	public void OkSingOut()
	{
		startGetBaiduGps();
	}
	
	private void addOpenImg(){
		if (imgList.size() < MAX_IMG_CUM) { // 添加图片
			mPublicPhotoPath = null;
			try {
				// If opening the camera throws, the path stays null and addImage later logs an
				// invalid path.
				mPublicPhotoPath = Imageuil.openSysCamear2(this, "/com/smgr/pictures/", REQUEST_CODE_ADD_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ILog.d(LOG_TAG, "拍照返回:requestCode = "+requestCode);
		ILog.d(LOG_TAG, "拍照返回:resultCode = "+resultCode);
		
		// Any result other than RESULT_OK discards the pending photo path.
		if (resultCode == RESULT_OK) {
			ILog.d(LOG_TAG,"拍照返回！ OK");
			Log.i(LOG_TAG,"requestCode:"+requestCode);
			if (REQUEST_CODE_ADD_CAMERA == requestCode  ) {
				Log.i(LOG_TAG,"追加拍照返回");
				addImage();
			} 

		} else {
			ILog.e(LOG_TAG,"拍照取消返回！");
			mPublicPhotoPath=null;
		}
	}
	
	public void addImage(){
		if(mPublicPhotoPath!=null){
			 // addTimeToBitmap processes the saved photo with 1024 as its size argument. Its
			 // boolean result sets the shared Imageuil.byuriOk flag, which doImgUpLoad后处理 also
			 // clears on result code 2.
			 boolean ibok = ImageTools.addTimeToBitmap(context,mPublicPhotoPath, 1024);
			 if(ibok)
			 {
				 ILog.d(LOG_TAG,"拍照正常");
				 Imageuil.byuriOk = true;
				 if(mAdapter!=null){
						// addImg appends to the shared imgList as well as to the views.
						mAdapter.addImg(mPublicPhotoPath); 
						mAdapter.notifyDataSetChanged();
						// The index equals the count, one past the last page; ViewPager clamps it
						// to the last page.
						mPager.setCurrentItem(mAdapter.getCount()); 
						if(mAdapter.getCount()>=1){
							btn_camera.setEnabled(false);
						}
					}
			 }
			 else
			 {
				ILog.e(LOG_TAG,"拍照文件处理异常，变换启动相机方法");
				Imageuil.byuriOk = false;
				showMyToast("拍照异常，请重新拍照！",2);
				
			 }
			
		}else{
			ILog.e(LOG_TAG,"拍照返回图片路径无效！");
			
		}
	}
	
	/**
	 * 主管项目工作时间
	 */
	private void getItemWorkTimeForZg()
	{
		ItemManager param = new ItemManager();
		// Company and item ids come from the logged-in user; the undismissable progress dialog
		// stays until the handler closes it.
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setId(StartDataMgr.getInstance().getUserInfo().getItemId());
		StartDataMgr.getInstance().getWorkTime(param);
		showProgressDlgNoReturn("工作时间取得中...");
	}
	
	
	/**
	 * 班次日期
	 */
	private void getMbShfitTime()
	{
		ItemTeamMemberShiftSignUserManager param = new ItemTeamMemberShiftSignUserManager();
		// The query carries user, company and item; getMbWorkTimeList still filters the reply by
		// user id.
		param.setSignUserId(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		
		StartDataMgr.getInstance().downItemShifIfno(param);
		showProgressDlgNoReturn("排班信息取得中...");
	}
	
	
	private void getMbSingOutShfitInfo()
	{
		SignManager param = new SignManager();
		
		// The current date and time are sent so the server decides which shift the sign-out
		// belongs to.
		param.setSignDate(StringTools.getCurrTimeStr("yyyy-MM-dd"));
		param.setSignTime(StringTools.getCurrTimeStr("HH:mm:ss"));
		param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		
		StartDataMgr.getInstance().downMbSingOutShfitInfo(param);
		showProgressDlgNoReturn("排班信息取得中...");
	}
	
	/**
	 * 筛选出属于自己的工作时间
	 * @param itemShifList
	 * @return
	 */
	private ArrayList<ItemTeamMemberShiftSignUserManager> getMbWorkTimeList(ArrayList<ItemTeamMemberShiftSignUserManager> itemShifList)
	{
		// Keeps input order and returns an empty list, not null, when nothing matches the
		// logged-in user.
		String userId = StartDataMgr.getInstance().getUserInfo().getUserid();
		
		ArrayList<ItemTeamMemberShiftSignUserManager> myShifList = new ArrayList<ItemTeamMemberShiftSignUserManager>();
		
		for(int i = 0 ; i < itemShifList.size(); i++)
		{
			ItemTeamMemberShiftSignUserManager itms = itemShifList.get(i);
			if(userId.equals(itms.getSignUserId())){
				myShifList.add(itms);
			}
			
		}
		
		return myShifList;
	}
	/**
	 * 设置队员当前所在班次的时间，不在任何班次则提示不能考勤
	 * @param itemShifList
	 */
	private void setMbShiftTime(ArrayList<ItemTeamMemberShiftSignUserManager> itemShifList)
	{
		//取得当前排班时间
		ItemTeamMemberShiftSignUserManager currMyShift = getMbCurrShift(itemShifList);
		
		// A null result ends the screen through the "end" dialog, so the form is filled only with
		// a shift whose window contains now.
		if(currMyShift == null)
		{
			ILog.d(LOG_TAG,"不在班次上班时间内，不能考勤！");
			showErrorDialog("end","不在班次上班时间内，不能考勤！");
		}
		else{
			
			ILog.d(LOG_TAG,"队员排班信息Form："+currMyShift.getStartDateTime());
			ILog.d(LOG_TAG,"队员排班信息To："+currMyShift.getEndDateTime());
			ILog.d(LOG_TAG,"队员排班信息班次："+mbCurrShift);
			
			wtimeFrome.setText(currMyShift.getStartDateTime());
			wtimeTo.setText(currMyShift.getEndDateTime());
			mbCurrShift = currMyShift.getShift();
		}
	}
	
	
	/**
	 * 返回队员当前所在班次，不在任何班次返回null
	 * @param itemShifList
	 * @return
	 */
	private ItemTeamMemberShiftSignUserManager getMbCurrShift(ArrayList<ItemTeamMemberShiftSignUserManager> itemShifList)
	{
		
		// 筛选出属于自己的班次
		ArrayList<ItemTeamMemberShiftSignUserManager> myShifList = getMbWorkTimeList(itemShifList);
		ItemTeamMemberShiftSignUserManager currMyShift = null;
		ArrayList<ItemTeamMemberShiftSignUserManager> okShift = new ArrayList<ItemTeamMemberShiftSignUserManager> ();
		
		// Null entries and shifts with a blank start or end are skipped before the window test.
		if(myShifList != null && myShifList.size() > 0)
		{
			for(int i = 0; i < myShifList.size();i++) 
			{
				ItemTeamMemberShiftSignUserManager issm = myShifList.get(i);
				if(issm == null) continue;
				
				String startT = issm.getStartDateTime();
				String endT = issm.getEndDateTime();
				if(!StringTools.isBlank(startT) && !StringTools.isBlank(endT))
				{
					if(checkIsCurrShift(issm)) okShift.add(issm);//符合的放进排查队列
				}
				
			}
		}
		
		// A single match is used directly; its singInDao was already set during the scan.
		if(okShift.size() == 1) currMyShift = okShift.get(0);
		else if(okShift.size() > 1)
		{
			ItemTeamMemberShiftSignUserManager shift;
			//在诸多的班次中找一个开始时间离当前时间最近的一个
			String[] buff;
			int startT;
			int currH;
			int off;
			// 24 exceeds any difference of two hours 0–23, so the first start time with a colon is
			// always taken. A later one replaces it only when strictly closer.
			int startOff = 24;
			currH = StringTools.getInt(StringTools.getCurrTimeStr("HH"));
			for(int i = 0; i < okShift.size(); i++)
			{
				shift = okShift.get(i);
				buff = shift.getStartDateTime().split(":");
				if(buff.length > 1)
				{
					startT = StringTools.getInt(buff[0]);
					// Difference of clock hours without wrapping. Example: at hour 8, shifts
					// starting 07:00 and 22:00 give 1 and 14, so 07:00 wins. At hour 23 a 00:00
					// start gives 23.
					off = Math.abs(currH - startT);
					if(off < startOff) 
					{
						currMyShift = shift;
						startOff = off;
					}					
				}
				else continue;
			}
			// Checks the picked shift again so that singInDao holds its window.
			if(currMyShift != null) checkIsCurrShiftSingIn(currMyShift);
		}
		
		return currMyShift;
	}
	
	/**
	 * 校验是不是自己考勤类型对应的班次
	 * @param issm
	 * @return
	 */
	private boolean checkIsCurrShift(ItemTeamMemberShiftSignUserManager issm)
	{
		boolean r;
		// Sign type "1" uses the time-window test; any other type goes to checkIsCurrShiftSingOut.
		r = ("1".equals(signeType)) ? checkIsCurrShiftSingIn(issm) : checkIsCurrShiftSingOut();
		
		return r;
	}
	
	/**
	 * 校验是不是上班班次
	 * @param issm
	 * @return
	 */
	private boolean checkIsCurrShiftSingIn(ItemTeamMemberShiftSignUserManager issm)
	{
		boolean r; 
		String startT = issm.getStartDateTime();
		String endT = issm.getEndDateTime();
		
		// Tolerances are minutes read from ServerCfgMgr; a value of 0 is replaced by 30 minutes.
		int offTime_in = ServerCfgMgr.getInstance().getKeyInt("signTimeoff_in");//允许的浮动时间（分钟）//上班
		int offTime_out = ServerCfgMgr.getInstance().getKeyInt("signTimeoff_out");//允许的浮动时间（分钟）//下班
		
		Log.i(LOG_TAG, "允许的浮动时间 上: "+offTime_in);
		Log.i(LOG_TAG, "允许的浮动时间 下: "+offTime_out);
		
		if(offTime_in == 0)
		{
			offTime_in = 30;
		}
		if(offTime_out == 0)
		{
			offTime_out = 30;
		}
		
		// All three calendars start at the current instant, so start and end share today's date
		// and keep the current milliseconds.
		Calendar currC = Calendar.getInstance();//当前时间
		
		Calendar startC = Calendar.getInstance();//上班时间
		Calendar endC = Calendar.getInstance();//下班时间
		
		// The AM/PM half of the current time decides which side of midnight an overnight shift is
		// moved to.
		int apm = startC.get(Calendar.AM_PM);
		boolean isAm = false;
		if(apm == Calendar.AM) isAm= true;
		
		startC.set(Calendar.HOUR_OF_DAY, 0);
		startC.set(Calendar.MINUTE, 0);
		startC.set(Calendar.SECOND, 0);
		
		endC.set(Calendar.HOUR_OF_DAY, 0);
		endC.set(Calendar.MINUTE, 0);
		endC.set(Calendar.SECOND, 0);
		
		int startTH = DateTime.hhmmTohh(startT);
		int startTM	= DateTime.hhmmTomm(startT);
		int endTH = DateTime.hhmmTohh(endT);
		int endTM = DateTime.hhmmTomm(endT);
		
		startC.set(Calendar.HOUR_OF_DAY, startTH);
		startC.set(Calendar.MINUTE, startTM);
		
		endC.set(Calendar.HOUR_OF_DAY, endTH);
		endC.set(Calendar.MINUTE, endTM);
		
		// Only hours are compared. Example: 22:00–06:00 at 02:00 (AM) moves the start to yesterday
		// 22:00; at 23:00 (PM) it moves the end to tomorrow 06:00. A shift like 08:00–08:30 is not
		// treated as overnight.
		if(startTH > endTH)
		{
			Log.i(LOG_TAG,"开始时间大于结束时间，则认为是跨天了");
			
			if(isAm)//如果是上午跨天了，减一天
			{
				startC.add(Calendar.DAY_OF_YEAR, -1);
			}else{
				endC.add(Calendar.DAY_OF_YEAR, +1);
			}
			
		}
		
		// Widens the window. Example: 08:00–17:00 with 30/30 becomes 07:30–17:30, so a sign-in at
		// 07:45 passes.
		startC.add(Calendar.MINUTE, -1*offTime_in);
		endC.add(Calendar.MINUTE, offTime_out);
		
		Log.e(LOG_TAG, "当前时间："+StringTools.formarDate(currC.getTime(), "MM-dd HH:mm:ss"));
		Log.e(LOG_TAG, "班次开始时间："+startT);
		Log.e(LOG_TAG, "班次结束时间："+endT);
		Log.e(LOG_TAG, "班次开始时间（调整后）："+StringTools.formarDate(startC.getTime(), "MM-dd HH:mm:ss"));
		Log.e(LOG_TAG, "班次结束时间（调整后）："+StringTools.formarDate(endC.getTime(), "MM-dd HH:mm:ss"));
		
		
		// Both bounds are exclusive, so a time exactly on the widened start or end fails.
		if(currC.after(startC) && currC.before(endC))
		{
			r = true;
			
			// This is reassigned for every shift that passes; getMbCurrShift checks the picked
			// shift last, so after a scan it holds that shift's window. It is saved locally only
			// after the server accepts the sign-in (300001, or 300002 with "已考勤").
			singInDao = new SingInDao();
			singInDao.setUserId(StartDataMgr.getInstance().getUserInfo().getUserid());
			singInDao.setSingTime(""+System.currentTimeMillis());
			singInDao.setOkTimeStart(""+startC.getTime().getTime());
			singInDao.setOkTimeEnd(""+endC.getTime().getTime());
			
		}
		else
		{
			ILog.e(LOG_TAG, "不在上班时间范围内，不能签到");
			
			ILog.e(LOG_TAG, "当前时间："+StringTools.formarDate(currC.getTime(), "MM-dd HH:mm:ss"));
			ILog.e(LOG_TAG, "班次开始时间："+startT);
			ILog.e(LOG_TAG, "班次结束时间："+endT);
			ILog.e(LOG_TAG, "班次开始时间（调整后）："+StringTools.formarDate(startC.getTime(), "MM-dd HH:mm:ss"));
			ILog.e(LOG_TAG, "班次结束时间（调整后）："+StringTools.formarDate(endC.getTime(), "MM-dd HH:mm:ss"));
			r = false;
		}
		
		return r;
	}
	
	/**
	 * 校验是不是下班班次
	 * @return
	 */
	private boolean checkIsCurrShiftSingOut()
	{
		boolean r; 
		r = false;
		
		return r;
	}
	
	
	public void end()
	{
		finish();
	}
	
	private void setItemWorkTimeForZg(ItemManager wtime)
	{
		String startT = wtime.getStartDateTimeDirector();
		String endT = wtime.getEndDateTimeDirector();
		
		
		// A blank start or end ends the screen through the "end" dialog. For supervisors
		// mbCurrShift stays "".
		if(StringTools.isBlank(startT) || StringTools.isBlank(endT))
		{
			showErrorDialog("end","没有上班时间信息");
			ILog.d(LOG_TAG,"没有上班时间信息！");
		}else
		{
			ILog.d(LOG_TAG,"Frome"+wtime.getStartDateTimeDirector());
			ILog.d(LOG_TAG,"To"+wtime.getEndDateTimeDirector());
			
			wtimeFrome.setText(wtime.getStartDateTimeDirector());
			wtimeTo.setText(wtime.getEndDateTimeDirector());
		}
	}
	
	/**
	 * 提交数据
	 */
	private void submitData(){
		// Id is the item id followed by the 32 hex characters of a random UUID with its dashes
		// removed.
		inputData.setId(StartDataMgr.getInstance().getUserInfo().getItemId()+UUID.randomUUID().toString().replace("-", ""));
		inputData.setSignDate(StringTools.getCurrTimeStr("yyyy-MM-dd"));
		inputData.setSignTime(StringTools.getCurrTimeStr("HH:mm"));
		
		//判断上下班时间
		String userRol = StartDataMgr.getInstance().getUserInfo().getRoleIdName();
		// Roles "1" and "2" need both times and an uploaded photo path. That path is set only by
		// doImgUpLoad后处理, so a blank one means no successful upload. The early return happens
		// before the progress dialog opens.
		if("2".equals(userRol) || "1".equals(userRol))
		{
			String sdtime = wtimeFrome.getText().toString();
			String edtime = wtimeTo.getText().toString();
			if(StringTools.isBlank(sdtime) || StringTools.isBlank(edtime) || StringTools.isBlank(inputData.getFilePath()))
			{
				showErrorDialog("考勤失败,请重新拍照考勤！");
				return;
			}
			
			inputData.setStartDateTime(wtimeFrome.getText().toString());
			inputData.setEndDateTime(wtimeTo.getText().toString());
			
			
		}
		
		showProgressDlgNoReturn("提交数据中...");
		
		inputData.setShift(mbCurrShift);	// 值班次
		inputData.setSignType(signeType);
		inputData.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		inputData.setRemark(remark.getText().toString());
		// dateTime carries seconds, while signTime above keeps only hours and minutes.
		inputData.setDateTime(StringTools.getCurrTimeStr("yyyy-MM-dd HH:mm:ss"));
		inputData.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		inputData.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		inputData.setRegion(StartDataMgr.getInstance().getUserInfo().getRegion());
		//考勤用户类别
		inputData.setUserType(StartDataMgr.getInstance().getUserInfo().getRoleIdName());
		
		ILog.d(LOG_TAG, "考勤数据提交： "+JsonUtils.Object2String(inputData));
		
		StartDataMgr.getInstance().addSingInfo(inputData);
	}
	
	/**
	 * 提交图片
	 */
	private void submitImg(){
		// With no photos, the record goes straight to submitData; confirmInput already blocks that
		// case from the submit button.
		if(imgList!=null && imgList.size()>0){
			upLoadImgs();
		}else{
			submitData();
		}
		
	}
	
	/**
	 * 批量上传图片入口
	 */
	private void upLoadImgs(){
		ArrayList<TaskInfo> uploadTaskList = new ArrayList<TaskInfo>();
        
        String yyyy = StringTools.getCurrTimeStr("yyyy");
        String mm = StringTools.getCurrTimeStr("MM");
        
        for (String imgpath : imgList) {
        	// One task per photo, stored under a folder built from the current year and month, in
        	// the form smgr/workio/yyyy/MM/.
        	uploadTaskList.add(new TaskInfo(1,
                    imgpath,
                    "smgr/workio/" +yyyy+"/"+mm+"/" ,
                    "",
                    "签到图片"));
        }
        
		//初始化上传对象
        ImgsUpLoadTask imgsUpLoadTask = new ImgsUpLoadTask(context,
                ServerIPMgr.getImgServerRootUrl(context)
                + "ZfsServlet",ZfsConsts.UPLOAD_TYPE_IMG2ZIP_FILE);
        //开始上传
        imgsUpLoadTask.startSendReport(uploadTaskList);

        showProgressDlgNoReturn("图片上传中。。。");
	}
	
	/**
	 * 图片结果处理
	 * @param resultList
	 */
	private void doImgUpLoad后处理(ArrayList<TaskInfo> resultList)
	{
		 //处理结果
        String buff = "";
        double allUploadSize = 0;
        boolean hasErr = false;
        
        for (int i = 0; i < resultList.size(); i++) {
            TaskInfo taskInfo = resultList.get(i);

            FileUpdateResult fur = taskInfo.getUpResult();
            Log.i(LOG_TAG,"上传结果"+fur);
            
            String rc = fur.getResultCode();
            buff = taskInfo.getUpResult().getFileUrlPath();
            // Stops at the first task with a blank URL or result code "1" or "2"; code "2" also
            // clears Imageuil.byuriOk.
            if(StringTools.isBlank(buff) || "1".equals(rc) || "2".equals(rc))
            {
            	
            	hasErr = true;
            	if("2".equals(rc))
            	{
            		ILog.e(LOG_TAG,"拍照文件处理异常，变换启动相机方法");
     				Imageuil.byuriOk = false;
            	}
        		break;
            }
            
            // Assigned, not summed, so it holds the last task's size; with at most one photo this
            // is that photo's size.
            allUploadSize = taskInfo.getFileSize();
            
        }
        
        Log.i(LOG_TAG,"图片上传结果: "+buff+" All Size:"+allUploadSize);
        if(hasErr)
        {
        	ILog.e(LOG_TAG, "图片上传结果数据异常！");
    		showErrorDialog("图片上传处理异常，请重新拍照提交！");
        }
        else
        {
	        // Path and size are stored only when every task succeeded, and then the record is
	        // submitted.
	        inputData.setFilePath(buff);//考勤图片
	        inputData.setFlow(allUploadSize+"");
	        submitData();
        }
	}
	
	private boolean confirmInput(){
		boolean r = true;
		String msg = "";
		// The only input rule is that at least one photo was taken.
		if(imgList.size()<=0){
			r = false;
			msg = "请拍摄签到照片！";
		}
		
		if(!r) showErrorDialog(msg);
		return r;
	}
	
	
	/**
	 * Keeps two parallel lists, image paths and their prebuilt page views, each view tagged with
	 * its path. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all
	 * pages.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<String> imgList;
        private List<View> views;
        private ViewGroup container;
        public ImagePagerAdapter() {
            super();
        }
        
        public void initImgList(ArrayList<String> fileList){
        	// Stores the caller's list rather than a copy, then rebuilds every view through
        	// makeView, reloading each bitmap.
        	imgList = fileList;
        	if(container!=null)container.removeAllViews();
        	if(views == null)
        	{
        		views = new ArrayList<View>();
        	}
        	
        	views.clear();
			for (int i = 0; i < fileList.size(); i++) {
				views.add(makeView(fileList.get(i)));
			}
        }

        @Override
        public int getCount() {
        	// The count comes from the views list, so it is 0 before initImgList runs.
        	return views == null ? 0 : views.size();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(this.container !=null) this.container = container;
            // The prebuilt view is both added and returned, which is what the identity check in
            // isViewFromObject relies on.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Exceptions while removing a page are printed and swallowed so paging continues.
            try {
            	((ViewPager) container).removeView((View) object);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
        	return view == object;
        }

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		public void addImg(String imgPath){
			imgList.add(imgPath);
			views.add(makeView(imgPath));
			// For the first photo the indicator is set to 1 of the new count.
			if (imgList.size() == 1) {
				CharSequence text = context.getString(R.string.viewpager_indicator, 1,mPager.getAdapter().getCount());
				indicator.setText(text);
				pagerPosition=1;
			}
		}
		
		public void dellImg(){
			for (int i = 0; views != null && i < views.size(); i++) {
				// Removes only the first view whose tag equals toDelFileUri; a duplicate path
				// leaves later copies in place.
				if(views.get(i).getTag().toString().equals(toDelFileUri)){
					views.remove(i);
					break;
				}
			}
			
			for (int i = 0; imgList != null && i < imgList.size(); i++) {
				if(imgList.get(i).toString().equals(toDelFileUri)){
					imgList.remove(i);
					break;
				}
			}
		}
    }
	
	/**
     * 开始获取百度定位 
     */
    private void startGetBaiduGps()
    {
    	Log.i(LOG_TAG,"启动百度定位");
    	 //图片上传中
    	showProgressDlgNoReturn("图片上传中。。。");
    	// An anonymous MyLocationManager subclass delivers the fix back into inputData of this
    	// activity.
    	final MyLocationManager mlm  = new MyLocationManager(this.getApplicationContext())
    	{
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Longitude and latitude are stored as their decimal strings and the address as
				// reported by the location.
				SingInputActivity.this.inputData.setLongitude(location.getLongitude()+"");
				Log.i(SingInputActivity.this.LOG_TAG,"经度:"+location.getLongitude());
				SingInputActivity.this.inputData.setLatitude(location.getLatitude()+"");
				Log.i(SingInputActivity.this.LOG_TAG,"纬度:"+location.getLatitude());
				SingInputActivity.this.inputData.setAddress(location.getAddrStr());
				Log.i(SingInputActivity.this.LOG_TAG,"地址:"+location.getAddrStr());
				
				//提交所有数据
				endBaiduGps();
			}

			@Override
			public void getLocationException(int code) {
				// A failed fix still continues the submit, so the record is sent without
				// coordinates or address.
				ILog.e(SingInputActivity.this.LOG_TAG, "定位失败： "+code);
				
				//提交所有数据
				endBaiduGps();
			}
    	};
    	
    	mlm.startLocation();
    	
    }
    
    private void endBaiduGps()
    {
    	Log.i(LOG_TAG,"结束百度定位");
    	// The location dialog is closed here; submitImg then opens its own progress dialog for the
    	// upload or the submission.
    	closeProgressDlg();
		submitImg(); //提交记录
    }
}
