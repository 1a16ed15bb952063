/*
 * Runs the onboarding-application form: the user picks region, project, job and education, enters
 * dates and phone numbers, and takes three photos (ID card front, ID card back, half-body photo).
 * The front photo is sent to OCR on a worker thread, which fills the name, birth, ID number and
 * address fields and then triggers a lookup of earlier employment. Server replies arrive as
 * message codes in OnReceiveHandlerMsg, which chains each step to the next. On open it loads jobs,
 * then projects, then any saved images. On submit it validates, optionally verifies the ID,
 * uploads the photos, then posts the record. In edit mode it is seeded from the entry selected on
 * the list screen. The imgFilePathN and imgFileLocaPathN fields are shared by capture, display,
 * upload and submit.
 */
package com.jaltania.smgr.activity;

import Decoder.BASE64Encoder;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.FenriNo.OcrIdCard;
import com.FenriNo.output.OutputsResultBean;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.ImageTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FCSpinner;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.com.widget.MyDateInputOnClickListener;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.cn.jaltania.android.core.json.JsonUtils;
import com.jaltania.smgr.Image.download.DTaskInfo;
import com.jaltania.smgr.Image.download.FilesDownLoadTask;
import com.jaltania.smgr.Image.upLoad.ImgsUpLoadTask;
import com.jaltania.smgr.Image.upLoad.TaskInfo;
import com.jaltania.smgr.Image.upLoad.ZfsConsts;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.Comusers;
import com.jaltania.smgr.dataEntry.bean.ComusersHistory;
import com.jaltania.smgr.dataEntry.bean.EntryAuditing;
import com.jaltania.smgr.dataEntry.bean.IdCardBean;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManager;
import com.jaltania.smgr.dataEntry.bean.Role;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.HistoryInfoPW;
import com.jaltania.smgr.util.FileUtil;
import com.jaltania.smgr.util.Imageuil;
import com.jaltania.smgr.util.ServerCfgMgr;
import com.jaltania.smgr.util.ServerIPMgr;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 入职申请页面 
 */

public class WKIInputActivity extends ComBaseAct implements View.OnClickListener{
	/**
	 * Null for a new application; when set by getParentParas it switches the screen to edit mode,
	 * which pre-fills fields, queues image downloads, preselects spinners and may skip ID
	 * verification.
	 */
	private EntryAuditing editData=null;
	
	private FSpinner   areaspinner;
	private FSpinner   pjspinner;
	private FSpinner   workspinner;
	private EditText   wkin_date;
	private FSpinner   wenhuaspinner;
	private FCSpinner skillspinner;
	private EditText   selftel;
	private EditText   fimaltel;
	private Button btn_img_cart_1;
	private ImageView img_cart_1;
	private ImageView btn_img_cart_dell_1;
	
	private Button btn_img_cart_2;
	private ImageView img_cart_2;
	private ImageView btn_img_cart_dell_2;
	
	private EditText   name;
	/**
	 * Name as recognised from the ID card (or stored on the edited entry), submitted separately
	 * from the name the user may have retyped.
	 */
	private String  namesCard;
	private EditText   birth;
	private EditText   shzhnum;
	private EditText   address;
	private Button btn_img_cart_3;
	private ImageView img_cart_3;
	private ImageView btn_img_cart_dell_3;
	
	private EditText   remark;
	private Button btn_submit;
	
	private HistoryInfoPW historyInfoPW;
	/**
	 * Option lists backing the spinners; several are replaced wholesale by server config or
	 * download replies, so the spinner must be re-fed after each replacement.
	 */
	private ArrayList<CodeSet> arspData = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> pjspData = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> wkspData = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> whspData = new ArrayList<CodeSet>();
	private ArrayList<CodeSet> skillspData = new ArrayList<CodeSet>();
	
	/**
	 * imgFilePathN starts as the camera target path and is what confirmInput checks; after upload
	 * it is overwritten with the server file path that submitData sends, while imgFileLocaPathN
	 * keeps the local file used for upload.
	 */
	private String imgFilePath1 ="";
	private String imgFileLocaPath1 ="";//本地存储的图片
	private String imgFilePath2 ="";
	private String imgFileLocaPath2 ="";//本地存储的图片
	private String imgFilePath3 ="";
	private String imgFileLocaPath3 ="";//本地存储的图片
	
	
	/**
	 * Name captured when edit data is loaded or the history popup is shown; checkCardInfo compares
	 * the current name against it to decide whether server ID verification can be skipped.
	 */
	private String nameBuff;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wki_input;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return  StartDataMgr.initDataMgr(this);
	}
	
	/**
	 * The history popup is built here so it exists before any OCR result can try to show it.
	 */
	@Override
	protected void findViews() {
		super.findViews();
		btn_submit=(Button)findViewById(R.id.btn_submit); 
		areaspinner =(FSpinner)findViewById(R.id.areaspinner); 
		pjspinner=(FSpinner)findViewById(R.id.pjspinner); 
		workspinner=(FSpinner)findViewById(R.id.workspinner); 
		wkin_date=(EditText)findViewById(R.id.wkin_date); 
		wenhuaspinner=(FSpinner)findViewById(R.id.wenhuaspinner); 
		skillspinner=(FCSpinner)findViewById(R.id.skillspinner);
		selftel=(EditText)findViewById(R.id.selftel); 
		fimaltel=(EditText)findViewById(R.id.fimaltel); 
		
		btn_img_cart_1=(Button)findViewById(R.id.btn_img_cart_1); 
		img_cart_1=(ImageView)findViewById(R.id.img_cart_1); 
		btn_img_cart_dell_1=(ImageView)findViewById(R.id.btn_img_cart_dell_1); 
		btn_img_cart_2=(Button)findViewById(R.id.btn_img_cart_2); 
		img_cart_2=(ImageView)findViewById(R.id.img_cart_2); 
		btn_img_cart_dell_2=(ImageView)findViewById(R.id.btn_img_cart_dell_2); 
		
		name=(EditText)findViewById(R.id.name); 
		birth=(EditText)findViewById(R.id.birth); 
		shzhnum=(EditText)findViewById(R.id.shzhnum); 
		address=(EditText)findViewById(R.id.address); 
		btn_img_cart_3=(Button)findViewById(R.id.btn_img_cart_3); 
		img_cart_3=(ImageView)findViewById(R.id.img_cart_3); 
		btn_img_cart_dell_3=(ImageView)findViewById(R.id.btn_img_cart_dell_3); 
		remark=(EditText)findViewById(R.id.remark); 
		
		historyInfoPW=new HistoryInfoPW(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Spinner lists must be built by initSetSpData before setDataList is called below, otherwise
	 * the spinners bind the empty initial lists.
	 */
	@Override
	protected void setViews() {
		tv_head.setText("入职申请");
		initSetSpData();
		
		img_cart_1.setOnClickListener(this);
		img_cart_2.setOnClickListener(this);
		img_cart_3.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		areaspinner.setDataList(arspData);
		// A user with a region gets it preselected and locked; a blank region leaves the area
		// spinner free.
		String region=StartDataMgr.getInstance().getUserInfo().getRegion();
		if(!StringTools.isBlank(region)){
			areaspinner.setSelectionByShowName(region);
			areaspinner.setEnabled(false);
		}
		pjspinner.setDataList(pjspData);
		// For role id name "2" the project list holds only the user's own project (added in
		// getParentParas), so the spinner is locked to it.
		if("2".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){
			pjspinner.setEnabled(false);
		}
		workspinner.setDataList(wkspData);
		
		if(wkin_date!=null){
			wkin_date.setOnTouchListener(new MyDateInputOnClickListener(context,wkin_date));
		}
		wenhuaspinner.setDataList(whspData);
		skillspinner.setDataList(skillspData);
		
		btn_img_cart_1.setOnClickListener(this);
		btn_img_cart_dell_1.setOnClickListener(this);
		btn_img_cart_2.setOnClickListener(this);
		btn_img_cart_dell_2.setOnClickListener(this);
		btn_img_cart_3.setOnClickListener(this);
		btn_img_cart_dell_3.setOnClickListener(this);
		
		// Filling the form from editData depends on getParentParas having set it before this runs.
		if(editData!=null){
			initEditData(editData);
		}
	}
	
	/**
	 * Copies the saved entry into the form and queues its stored images; spinners for job and
	 * project are selected later, once their lists have been downloaded.
	 */
	private void initEditData(EntryAuditing editData){
		wkin_date.setText(editData.getEntryDate());
		wenhuaspinner.setSelectionByShowName(editData.getDegreeOfEducation());
		skillspinner.setText(editData.getSkillsCertificate());
		selftel.setText(editData.getTels());
		fimaltel.setText(editData.getEmergencyTels());
		
		name.setText(editData.getNames());
		namesCard=editData.getNamesCard();
		nameBuff=editData.getNames();
		birth.setText(editData.getBirth());
		shzhnum.setText(editData.getIdCardNo());
		address.setText(editData.getAddress());
		
		if(!StringTools.isBlank(editData.getFilePathIdCard())){
			// The stored path is converted through ZfsConsts.getImgOrgUri and written back into
			// editData, so the download task uses the converted URI; task ids 1, 2 and 3 match the
			// photo slots that doImgDownLoad后处理 fills.
			String buff=ZfsConsts.getImgOrgUri(editData.getFilePathIdCard());
			editData.setFilePathIdCard(buff);
			downLoadTaskList.add(new DTaskInfo(1, editData.getFilePathIdCard()));
		}
		if(!StringTools.isBlank(editData.getFilePathIdCardBack())){
			String buff=ZfsConsts.getImgOrgUri(editData.getFilePathIdCardBack());
			editData.setFilePathIdCardBack(buff);
			downLoadTaskList.add(new DTaskInfo(2, editData.getFilePathIdCardBack()));
		}
		if(!StringTools.isBlank(editData.getFilePath())){
			String buff=ZfsConsts.getImgOrgUri(editData.getFilePath());
			editData.setFilePath(buff);
			downLoadTaskList.add(new DTaskInfo(3, editData.getFilePath()));
		}
	}
	
	/**
	 * Filled by initEditData and consumed by downImgInfo; empty for a new application, so no
	 * download starts.
	 */
	ArrayList<DTaskInfo>  downLoadTaskList=new ArrayList<DTaskInfo>();
	
	/**
	 * Called at the end of the job/project download chain so images load after the lists; the
	 * finished results come back as message 600004.
	 */
	private void downImgInfo(){
		if(downLoadTaskList.size()>0){
			this.showProgressDlgNoReturn("图片下载中...");
			FilesDownLoadTask  fDownLoadTask=new FilesDownLoadTask(this);
			fDownLoadTask.startDownLoad(downLoadTaskList);
		}
	}
	
	@Override
	protected void getShowData() {
	}
	
	/**
	 * Builds a fallback job list by role id name: "2" gets three entries, "3" and "4" get one, "1"
	 * and any other value get none. initSetJobDataList clears and replaces it once the server's
	 * role list arrives.
	 */
	private void initSetSpData() {
		arspData=ServerCfgMgr.getInstance().getRegionDataList();
		
		if(!"1".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){
			if("2".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){
				wkspData.add(new CodeSet("1","队员"));
				wkspData.add(new CodeSet("2","领班"));
				wkspData.add(new CodeSet("3","副主管"));
			}else if("3".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){
				wkspData.add(new CodeSet("4","主管"));
			}else if("4".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){
				wkspData.add(new CodeSet("4","主管"));
			}
		}
		
		whspData=ServerCfgMgr.getInstance().getWhsPDataList();
		skillspData=ServerCfgMgr.getInstance().getSkillsDataList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setViewsShow() {
	}
	
	/**
	 * Requests the project list for the current company and user; the reply comes back as 300003
	 * on success or 300004 otherwise.
	 */
	private  void downLoadItemList(){
		this.showProgressDlgNoReturn("项目信息下载中...");
		ItemManager  itemM=new ItemManager();
		itemM.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		itemM.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		itemM.setUserIds(StartDataMgr.getInstance().getUserInfo().getUserIds());
		StartDataMgr.getInstance().downItemList(itemM);
	}
	
	/**
	 * First step of the loading chain; the server reply arrives as 300005 (roles) or 300006
	 * (failure).
	 */
	private  void downLoadJobDataList(){
		this.showProgressDlgNoReturn("职务信息下载中...");
		Comusers  itemM=new Comusers();
		itemM.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		itemM.setRoleId(StartDataMgr.getInstance().getUserInfo().getRoleId2());
		
		StartDataMgr.getInstance().入职下载职务信息列表(itemM);
	}
	
	/**
	 * Replaces the job options with the server roles, using each role id as code and its name as
	 * display text.
	 */
	@SuppressWarnings("unchecked")
	private void initSetJobDataList(ArrayList<Role> bdataList){
		wkspData.clear();
		for(int i=0;i<bdataList.size();i++){
			Role  buff=bdataList.get(i);
			wkspData.add(new CodeSet(buff.getId(), buff.getNames()));
		}
		workspinner.setDataList(wkspData);
	}
	
	/**
	 * Only rebuilds pjspData; the caller must pass the list to pjspinner.changeDataList for the
	 * spinner to show it.
	 */
	private void makePjsData(ArrayList<ItemManager> dataList){
		pjspData.clear();
		for(int i=0;i<dataList.size();i++){
			ItemManager it=dataList.get(i);
			pjspData.add(new CodeSet(it.getId(), it.getNames()));
		}
	}

	/**
	 * All replies from the data manager, the upload and download tasks and the OCR thread funnel
	 * through here; each case closes the progress dialog first because every request opened one.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch(msg.what){
		case 200004://文件上传完毕后，会收到此消息
			closeProgressDlg();
			ArrayList<TaskInfo> resultList=(ArrayList<TaskInfo>)msg.obj;
			doImgUpLoad后处理(resultList);
			break;
		// Closes the screen once the record is saved.
		case 300001://添加成功
			closeProgressDlg();
			Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
			end();
			break;
		case 300002://添加失败
			closeProgressDlg();
			showErrorDialog(msg.obj.toString());
			break;
		case 300003://下载项目数据接口返回
			closeProgressDlg();
			// The reply is a JSON string turned into ItemManager objects; an empty or null list
			// leaves the project spinner unchanged and only shows a toast.
			ArrayList<ItemManager> dataList=(ArrayList<ItemManager>) StartDataMgr.mapList2ObjectList2((String) msg.obj,ItemManager.class);
			if(dataList!=null&&dataList.size()!=0){
				makePjsData(dataList);
				pjspinner.changeDataList(pjspData);		
				if(editData!=null){
					// In edit mode the saved entry's item name is used as the value to select.
					pjspinner.setSelectionByValue(editData.getItemName());
				}
			}else{
				showToast("没有项目信息");
			}
			// Image download runs whether or not projects were found, so edit mode still shows
			// saved photos.
			downImgInfo();
			break;
		// Project download did not succeed; the message text is shown and the chain still
		// continues to the image download.
		case 300004:
			closeProgressDlg();
			showToast(msg.obj.toString());
			downImgInfo();
			break;
		case 300005://下载职位信息
			closeProgressDlg();
			ArrayList<Role> bdataList=(ArrayList<Role>) StartDataMgr.mapList2ObjectList2((String) msg.obj,Role.class);
			if(bdataList!=null&&bdataList.size()!=0){
				initSetJobDataList(bdataList);
				if(editData!=null){
					workspinner.setSelectionByShowName(editData.getJob());
				}
				// Role id name "2" already has its fixed project, so only other roles fetch the
				// project list; the image download then waits for the project reply
				// (300003/300004) instead of starting here.
				boolean   isDownItem=false;
				if(!"2".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){
					downLoadItemList();
					isDownItem=true;
				}
				if(!isDownItem){
					downImgInfo();
				}
			}else{
				showToast("没有职务信息");
			}
			
			break;
		case 300006:
			closeProgressDlg();
			showErrorDialog("end", "职务信息取得失败，请检查网络！");
			showToast(msg.obj.toString());
			break;
		case 300007://身份证信息识别
			closeProgressDlg();
			IdCardBean idCard=(IdCardBean) msg.obj;
			setCardInfo(idCard);
			break;
		case 300008://身份证信息识别失败
			closeProgressDlg();
			showErrorDialog("身份证信息识别失败！");
			break;
		case 300009:
			closeProgressDlg();	
			// The reply string is parsed into a ComusersHistory; showHistoruInfo ignores null or
			// records without an item name.
			ComusersHistory chistory=(ComusersHistory) StartDataMgr.dataStr2Object(msg.obj.toString(),ComusersHistory.class);
			showHistoruInfo(chistory);
			break;
		case 300010:
			closeProgressDlg();	
			
			break;
		// Server accepted the ID details, so the submit flow moves on to photo upload.
		case 300011://身份证校验通过，开始提交图片
			closeProgressDlg();	
			upLoadImgs();
			break;
		case 300012://身份证信息校验失败
			closeProgressDlg();	
			showErrorDialog(msg.obj.toString());
			break;
		case 600004:
			closeProgressDlg();
			ArrayList<DTaskInfo> dresultList=(ArrayList<DTaskInfo>)msg.obj;
			doImgDownLoad后处理(dresultList);
			break;
		}
	}
	
	boolean   hasHistoryInfo=false;
	/**
	 * Shows the earlier project, manager name and manager phone for this person, and records the
	 * current name in nameBuff with hasHistoryInfo set so a later submit can skip verification if
	 * the name is left unchanged.
	 */
	public void  showHistoruInfo(ComusersHistory chistory){
		if(chistory==null||StringTools.isBlank(chistory.getItemName())){
			return;
		}
		Log.i(LOG_TAG,"显示历史就职信息！");
		Log.i(LOG_TAG, ""+chistory.getItemName());
		Log.i(LOG_TAG, ""+chistory.getExecutiveDirectorName());
		Log.i(LOG_TAG, ""+chistory.getExecutiveDirectorTel());
		String name=this.name.getText().toString();
		hasHistoryInfo=true;
		nameBuff=name;
		historyInfoPW.setInfo(name, chistory.getItemName(), chistory.getExecutiveDirectorName(), chistory.getExecutiveDirectorTel());
		historyInfoPW.showAtLocation(wkin_date, Gravity.CENTER, 0, 0);		
	}
	
	public void end() {
		finish();
	}
	
	/**
	 * Only successful downloads are applied; each fills its slot's preview and sets both the
	 * display path and the local path to the saved file, so edit-mode photos pass confirmInput and
	 * can be re-uploaded.
	 */
	private void  doImgDownLoad后处理(ArrayList<DTaskInfo> resultList){
		for(int i=0;i<resultList.size();i++){
			DTaskInfo  taskInfo=resultList.get(i);
			Log.i(LOG_TAG, "下载结果 : "+taskInfo.getFileUrl());
			Log.i(LOG_TAG, "下载结果 : "+taskInfo.isDresult());
			if(!taskInfo.isDresult()){
				continue;
			}
			if(taskInfo.getTaskId()==1){
				btn_img_cart_1.setVisibility(View.GONE);
				img_cart_1.setVisibility(View.VISIBLE);
				btn_img_cart_dell_1.setVisibility(View.VISIBLE);
				img_cart_1.setImageURI(FileUtil.getUriFromFile(taskInfo.getSaveLocPath()));
				imgFilePath1 = taskInfo.getSaveLocPath();	
				imgFileLocaPath1 = imgFilePath1;
			} else if (taskInfo.getTaskId()==2){
				btn_img_cart_2.setVisibility(View.GONE);
				img_cart_2.setVisibility(View.VISIBLE);
				btn_img_cart_dell_2.setVisibility(View.VISIBLE);
				img_cart_2.setImageURI(FileUtil.getUriFromFile(taskInfo.getSaveLocPath()));
				imgFilePath2 = taskInfo.getSaveLocPath();
				imgFileLocaPath2 = imgFilePath2;
			} else if (taskInfo.getTaskId()==3){
				btn_img_cart_3.setVisibility(View.GONE);
				img_cart_3.setVisibility(View.VISIBLE);
				btn_img_cart_dell_3.setVisibility(View.VISIBLE);
				img_cart_3.setImageURI(FileUtil.getUriFromFile(taskInfo.getSaveLocPath()));
				imgFilePath3 = taskInfo.getSaveLocPath();
				imgFileLocaPath3 = imgFilePath3;
			}
		}
	}

	/**
	 * Sums file sizes and, slot by slot, replaces imgFilePathN with the server path; a result code
	 * of "1" on any task stops the loop and aborts submission with an error dialog instead of
	 * calling submitData.
	 */
	private void doImgUpLoad后处理(ArrayList<TaskInfo> resultList) {
		boolean hasErr=false;
		double  allSize=0;
		for(int i=0;i<resultList.size();i++){
			TaskInfo    taskInfo=resultList.get(i);
			allSize+=taskInfo.getFileSize();
			if("1".equals(taskInfo.getUpResult().getResultCode())){
				ILog.e(LOG_TAG, taskInfo.getTaskComent()+" ： 上传失败！");
				hasErr=true;
				break;
			}
			Log.i(LOG_TAG, "上传结果"+taskInfo.getUpResult());
			if(taskInfo.getTaskId()==1){
				imgFilePath1 = taskInfo.getUpResult().getFileUrlPath();
			} else if (taskInfo.getTaskId()==2){
				imgFilePath2 = taskInfo.getUpResult().getFileUrlPath();
			} else if (taskInfo.getTaskId()==3){
				imgFilePath3 = taskInfo.getUpResult().getFileUrlPath();
			}
		}
		if(!hasErr){
			submitData(allSize+"");
		}else{
			showErrorDialog("有图片上传失败请稍后重试！");
		}
	}
	
	/**
	 * Reads the entry selected on the list screen (null for a new application) and starts the job
	 * download, which begins the whole loading chain.
	 */
	protected void getParentParas() {
		editData=WKIListActivity.getCurrAuitInfo();
		if("2".equals(StartDataMgr.getInstance().getUserInfo().getRoleIdName())){
			pjspData.add(new CodeSet(StartDataMgr.getInstance().getUserInfo().getItemId(), StartDataMgr.getInstance().getUserInfo().getItemName()));
		}
		downLoadJobDataList();
	}

	private void  openImgView(String imgPath){
		if(!StringTools.isBlank(imgPath)){
			FileUtil.openImgBySys(context, imgPath);
		}
	}
	
	/**
	 * Taking a photo stores the camera target path before the camera returns; onActivityResult
	 * then either processes that file or clears the path.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Validation runs first; only a complete form reaches ID verification and upload.
		case R.id.btn_submit:
			if(confirmInput()){
				checkCardInfo();
			}
			break;
		case R.id.btn_img_cart_1:
			imgFilePath1 =openSysCamer4Img(REQUEST_CODE_CARD_CAMERA1);
			break;  
		case R.id.img_cart_1:
			openImgView(imgFilePath1);
			break;
		case R.id.btn_img_cart_dell_1:
			resetCameraBtn(1);
			break;
			
		case R.id.btn_img_cart_2:
			imgFilePath2 = openSysCamer4Img(REQUEST_CODE_CARD_CAMERA2);;
			break;  
		case R.id.img_cart_2:
			openImgView(imgFilePath2);
			break;
		case R.id.btn_img_cart_dell_2:
			resetCameraBtn(2);
			break;
			
		case R.id.btn_img_cart_3:
			imgFilePath3 =openSysCamer4Img(REQUEST_CODE_CARD_CAMERA3);;
			break;  
		case R.id.img_cart_3:
			openImgView(imgFilePath3);
			break;
		case R.id.btn_img_cart_dell_3:
			resetCameraBtn(3);
			break;	
		}
	}
	
	/**
	 * Uploads the three local files under "smgr/shfzh", naming them after the entered name with
	 * suffixes _1, _2, _3, e.g. name "Li" gives Li_1.jpg, Li_2.jpg, Li_3.jpg; completion is
	 * reported as message 200004.
	 */
	private  void  upLoadImgs(){
		ArrayList<TaskInfo> uploadTaskList=new ArrayList<TaskInfo>(); 
		String name=this.name.getText().toString();
		uploadTaskList.add(new TaskInfo(1,imgFileLocaPath1,"smgr/shfzh",name+"_1.jpg","身份证正面照"));
		uploadTaskList.add(new TaskInfo(2,imgFileLocaPath2,"smgr/shfzh",name+"_2.jpg","身份证反面照")); 
		uploadTaskList.add(new TaskInfo(3,imgFileLocaPath3,"smgr/shfzh",name+"_3.jpg","半身照")); 
		
 		// The task posts to the image server root URL plus "ZfsServlet", using the
 		// ZfsConsts.UPLOAD_TYPE_IMG2ZIP_FILE upload type.
 		ImgsUpLoadTask imgsUpLoadTask=new ImgsUpLoadTask(context,ServerIPMgr.getImgServerRootUrl(context)+"ZfsServlet",ZfsConsts.UPLOAD_TYPE_IMG2ZIP_FILE);
 		imgsUpLoadTask.startSendReport(uploadTaskList);
 		this.showProgressDlgNoReturn("图片上传中。。。");
	}
	
	/**
	 * OCR and file reading run off the UI thread; the result returns through sendMsg as 300007 or
	 * 300008.
	 */
	private void  getCardInfo(String imgPath){
		this.showProgressDlgNoReturn("身份证识别中...");
		new Thread(new GetCardinfoThread(imgPath)).start();
	}
	
	/**
	 * Worker that encodes the captured ID-card front image to Base64 and passes it to
	 * OcrIdCard.dealwith.
	 */
	class GetCardinfoThread implements Runnable{
		private String cardPath="";
		public GetCardinfoThread(String cardPath){
			this.cardPath=cardPath;
		}
		/**
		 * A null or blank Base64 string is treated as a recognition failure before any OCR call; a
		 * success string of "false" also reports 300008, anything else copies address, birth, name
		 * and number into an IdCardBean.
		 */
		public void run(){
			String  base64ImgStr=img2Base64String(cardPath);
			if(StringTools.isBlank(base64ImgStr)){
				sendMsg(300008,"身份证识别失败！");
				ILog.e(LOG_TAG, "身份证识别失败! 照片Base64字符串加载失败！");
			}else{
				OutputsResultBean  result=OcrIdCard.dealwith(base64ImgStr);
				closeProgressDlg();
				if("false".equals(result.getSuccess())){
					sendMsg(300008,"身份证识别失败！");
				}else{
					IdCardBean  idCard=new IdCardBean();
					idCard.setAddress(result.getAddress());
					idCard.setBirth(result.getBirth());
					idCard.setName(result.getName());
					idCard.setNum(result.getNum());
					sendMsg(300007,idCard);
				}
			}
		}
	}
	
	/**
	 * Decides whether the ID details need server verification before upload. By default they do;
	 * editing with an unchanged name skips it. The history check runs second and overrides the
	 * edit result, e.g. edit mode with the name changed but a history popup shown for the current
	 * name ends with no verification.
	 */
	private  void checkCardInfo(){
		Log.i(LOG_TAG,"身份证信息校验");
		boolean  hasCheckCardInfo=true;//标记是否需要校验
		if(this.editData!=null){
			Log.i(LOG_TAG, "编辑的场合 ");
			if(nameBuff.equals(name.getText().toString())){
				Log.i(LOG_TAG, "编辑的场合 : 人名没有改变不用校验");
				hasCheckCardInfo=false;
			}else{
				hasCheckCardInfo=true;
			}
		}
		if(hasHistoryInfo){
			Log.i(LOG_TAG, "有就职历史记录场合");
			if(nameBuff.equals(name.getText().toString())){
				Log.i(LOG_TAG, "有就职历史记录场合 : 人名没有改变不用校验");
				hasCheckCardInfo=false;
			}else{
				hasCheckCardInfo=true;
			}
		}
		if(hasCheckCardInfo){
			// Verification sends company id, birth, name and ID number; the reply is 300011
			// (continue to upload) or 300012 (error dialog).
			this.showProgressDlg("身份信息校验中...");
			Comusers  param=new Comusers();
			param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
			param.setBirth(this.birth.getText().toString());
			param.setNames(this.name.getText().toString());
			param.setIdCardNo(this.shzhnum.getText().toString());
			StartDataMgr.getInstance().checkCardInfo(param);
		}else{
			upLoadImgs();
		}
	}
	
	/**
	 * Reads the whole file into memory in 1 KB chunks and Base64-encodes it; any error is printed
	 * and null is returned, which the OCR worker treats as failure.
	 */
	private  String img2Base64String(String fileName){
		String picString=null;
		BufferedInputStream in = null;
		try {
		    in = new BufferedInputStream(new FileInputStream(fileName)); 
		    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
		    byte[] temp = new byte[1024]; 
		    int size = 0;
		    while ((size = in.read(temp)) != -1) {
		    	//每次读取1KB
		    	 out.write(temp, 0, size);
		    	}
		    in.close();//读取完毕，千万关闭，不然会占用图片
		    byte[] content = out.toByteArray();
		    BASE64Encoder b64encoder = new BASE64Encoder();   
		    picString = b64encoder.encode(content);   
		}
		catch (Throwable e) {
		    System.out.println(e.getMessage());
		}
		finally {
		    if (in != null) {
		        try {
		            in.close();
		        } catch (Exception e) {
		        }
		    }
		}
		return picString;
	}
	
	/**
	 * Builds the Comusers record from the form and the uploaded file paths; only in edit mode does
	 * it carry the entry's user id. The reply comes back as 300001 or 300002.
	 */
	private void submitData(String fileAllSize){
		this.showProgressDlgNoReturn("提交数据中...");
		Comusers inputData=new Comusers();
		if(this.editData!=null){
			inputData.setId(editData.getEntryUserid());
		}
		inputData.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		inputData.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		// The timestamp is the current time formatted as yyyy-MM-dd HH:mm:ss.
		inputData.setDateTime(StringTools.getCurrTimeStr("yyyy-MM-dd HH:mm:ss"));
		inputData.setRegion(this.areaspinner.getSelectedObj().toString());
		if(this.pjspinner.getSelectedObj()!=null){
			CodeSet selectItem=(CodeSet) this.pjspinner.getSelectedObj();
			// Project and job are sent as "code;showName", e.g. code "4" with name 主管 becomes
			// "4;主管"; the project is set only when one is selected.
			String itemInfo=selectItem.code+";"+selectItem.showName;
			inputData.setItemId(itemInfo);
		}
		String job=((CodeSet)this.workspinner.getSelectedObj()).code+";"+((CodeSet)this.workspinner.getSelectedObj()).showName;
		inputData.setJob(job);
		inputData.setEntryDate(this.wkin_date.getText().toString());
		inputData.setDegreeOfEducation(this.wenhuaspinner.getSelectedObj().toString());
		inputData.setSkillsCertificate(this.skillspinner.getText());
		inputData.setTels(this.selftel.getText().toString());
		inputData.setEmergencyTels(this.fimaltel.getText().toString());
		inputData.setFilePathIdCard(imgFilePath1);
		inputData.setFilePathIdCardBack(imgFilePath2);
		inputData.setNames(this.name.getText().toString());
		inputData.setNamesCard(namesCard);
		inputData.setBirth(this.birth.getText().toString());
		inputData.setIdCardNo(this.shzhnum.getText().toString());
		inputData.setAddress(this.address.getText().toString());
		inputData.setFilePath(imgFilePath3);
		ILog.d(LOG_TAG, "入职信息提交： "+JsonUtils.Object2String(inputData));
		StartDataMgr.getInstance().addWKIInfo(inputData);
	}
	
	/**
	 * Checks fields in a fixed order and reports only the first gap, e.g. a missing phone hides a
	 * missing photo until the next try. No project selected is reported before anything else.
	 */
	private boolean   confirmInput(){
		boolean r=true;
		String msg="";
		if(pjspinner!=null&&pjspinner.getSelectedObj()!=null){
			if(StringTools.isBlank(this.wkin_date.getText().toString())){
				msg="请输入入职日期！";
				r=false;
			}else if(StringTools.isBlank(this.selftel.getText().toString())){
				msg="请输入联系电话！";
				r=false;
			}else if(StringTools.isBlank(this.fimaltel.getText().toString())){
				msg="请输入紧急联系电话！";
				r=false;
			}else  if(StringTools.isBlank(imgFilePath1)){
				msg="请拍摄身份证正面照！";
				r=false;
			}else  if(StringTools.isBlank(imgFilePath2)){
				msg="请拍摄身份证反面照！";
				r=false;
			}else  if(StringTools.isBlank(imgFilePath3)){
				msg="请拍摄半身照！";
				r=false;
			}else if(StringTools.isBlank(this.name.getText().toString())){
				msg="请输入姓名！";
				r=false;
			}else if(StringTools.isBlank(this.birth.getText().toString())){
				msg="请输入出生日期！";
				r=false;
			}else if(StringTools.isBlank(this.shzhnum.getText().toString())){
				msg="请输入身份证号！";
				r=false;
			}
		}else{
			msg="请选择项目！";
			r=false;
		}
		if(!r){
			showErrorDialog(msg);
		}
		return r;
	}
	
	/**
	 * Returns the file path the camera will write to, or null if launching throws; the caller
	 * stores it straight into imgFilePathN.
	 */
	private String openSysCamer4Img(int rcode){
		String pathbuff = null;
		try {
			pathbuff = Imageuil.openSysCamear2(this,"/com/smgr/pictures/", rcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pathbuff;
	}
	
	/**
	 * Request codes tie each camera result back to its photo slot: 771 front, 772 back, 773
	 * half-body.
	 */
	public final static int REQUEST_CODE_CARD_CAMERA1 = 771;
	
	public final static int REQUEST_CODE_CARD_CAMERA2 = 772;
	
	public final static int REQUEST_CODE_CARD_CAMERA3 = 773;
	
	/**
	 * On RESULT_OK the matching slot's file is processed; any other result clears that slot's
	 * pending path so an aborted capture cannot pass validation.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Log.i(LOG_TAG, "requestCode:" + requestCode);
			if(REQUEST_CODE_CARD_CAMERA1==requestCode){
				Log.i(LOG_TAG, "身份证正面拍照返回");
				setCardImg1();
			}
			if(REQUEST_CODE_CARD_CAMERA2==requestCode){
				Log.i(LOG_TAG, "身份证反面拍照返回");
				setCardImg2();
			}
			if(REQUEST_CODE_CARD_CAMERA3==requestCode){
				Log.i(LOG_TAG, "半身照拍照返回");
				setCardImg3();
			}
		} else if(REQUEST_CODE_CARD_CAMERA1==requestCode){
			imgFilePath1 ="";
		} else if(REQUEST_CODE_CARD_CAMERA2==requestCode){
			imgFilePath2 ="";
		} else if(REQUEST_CODE_CARD_CAMERA3==requestCode){
			imgFilePath3 ="";
		}
	}
	
	/**
	 * Processes the captured front image; on success it shows a 250-size thumbnail, swaps the
	 * take-photo button for preview and delete, and starts OCR on the local file. Failure records
	 * false on Imageuil.byuriOk and asks for a retake.
	 */
	public void  setCardImg1(){
		if(imgFilePath1!=null){
			imgFileLocaPath1 = imgFilePath1;
			if (imgFilePath1 != null) {
				if (ImageTools.addTimeToBitmap(context, imgFilePath1,1024)) {
					Imageuil.byuriOk = true;
					btn_img_cart_1.setVisibility(View.GONE);
					img_cart_1.setVisibility(View.VISIBLE);
					btn_img_cart_dell_1.setVisibility(View.VISIBLE);
					img_cart_1.setImageBitmap(ImageTools.getImageThumbnail(imgFilePath1, 250));
					getCardInfo(imgFileLocaPath1);//身份证识别
				} else {
					ILog.e(LOG_TAG, "拍照文件处理异常，变换启动相机方法");
					Imageuil.byuriOk = false;
					showMyToast("拍照异常，请重新拍照！", 2);
				}
			}
		}
	}
	
	/**
	 * Same processing as the front image, but the back image is not sent to OCR.
	 */
	public void  setCardImg2(){
		if(imgFilePath2!=null){
			imgFileLocaPath2 = imgFilePath2;
			if (imgFilePath2 != null) {
				if (ImageTools.addTimeToBitmap(context, imgFilePath2,1024)) {
					Imageuil.byuriOk = true;
					btn_img_cart_2.setVisibility(View.GONE);
					img_cart_2.setVisibility(View.VISIBLE);
					btn_img_cart_dell_2.setVisibility(View.VISIBLE);
					img_cart_2.setImageBitmap(ImageTools.getImageThumbnail(imgFilePath2, 250));
				} else {
					ILog.e(LOG_TAG, "拍照文件处理异常，变换启动相机方法");
					Imageuil.byuriOk = false;
					showMyToast("拍照异常，请重新拍照！", 2);
				}
			}
		}
	}
	
	/**
	 * Fills the identity fields from OCR and keeps the recognised name in namesCard; a non-blank
	 * ID number then starts the history lookup (reply 300009).
	 */
	private void setCardInfo(IdCardBean idCard){
		StringTools.getCurrTimeStr("sss");
		name.setText(idCard.getName()); 
		namesCard=idCard.getName();
		shzhnum.setText(idCard.getNum());
		address.setText(idCard.getAddress()); 
		birth.setText(idCard.getBirth());
		if(!StringTools.isBlank(idCard.getNum())){
			getHistoryInfo(idCard.getNum());
		}
	}
	
	/**
	 * Looks up earlier employment by company and ID number; the result is shown by
	 * showHistoruInfo.
	 */
	private void  getHistoryInfo(String idCardNo){
		this.showProgressDlgNoReturn("其他信息取得中...");
		Log.i(LOG_TAG, "根据身份证信息查询是否有就职历史记录");
		ComusersHistory param=new ComusersHistory();
		param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		param.setIdCardNo(idCardNo);
		StartDataMgr.getInstance().getHistoryInfo(param);
	}
	
	/**
	 * Empties the fields that OCR fills, so they never outlive the front photo they came from.
	 */
	private void clearCardInfo(){
		name.setText("");
		shzhnum.setText("");
		address.setText(""); 
		birth.setText("");
	}
	
	/**
	 * Same processing as the back image, for the half-body photo; it also does not trigger OCR.
	 */
	public void  setCardImg3(){
		if(imgFilePath3!=null){
			imgFileLocaPath3 = imgFilePath3;
			if (imgFilePath3 != null) {
				if (ImageTools.addTimeToBitmap(context, imgFilePath3,1024)) {
					Imageuil.byuriOk = true;
					btn_img_cart_3.setVisibility(View.GONE);
					img_cart_3.setVisibility(View.VISIBLE);
					btn_img_cart_dell_3.setVisibility(View.VISIBLE);
					img_cart_3.setImageBitmap(ImageTools.getImageThumbnail(imgFilePath3, 250));
				} else {
					ILog.e(LOG_TAG, "拍照文件处理异常，变换启动相机方法");
					Imageuil.byuriOk = false;
					showMyToast("拍照异常，请重新拍照！", 2);
				}
			}
		}
	}
	
	/**
	 * Restores a slot to its take-photo state and blanks its display path so validation demands a
	 * new photo.
	 */
	private void resetCameraBtn(int id){
		switch(id){
			case 1:
				btn_img_cart_1.setVisibility(View.VISIBLE);
				img_cart_1.setVisibility(View.GONE);
				btn_img_cart_dell_1.setVisibility(View.GONE);
				img_cart_1.setImageURI(null);
				imgFilePath1 ="";
				// Deleting the front photo also wipes the OCR-derived identity fields.
				clearCardInfo();
				break;
			case 2:
				btn_img_cart_2.setVisibility(View.VISIBLE);
				img_cart_2.setVisibility(View.GONE);
				btn_img_cart_dell_2.setVisibility(View.GONE);
				img_cart_2.setImageURI(null);
				imgFilePath2 = "";
				break;
			case 3:
				btn_img_cart_3.setVisibility(View.VISIBLE);
				img_cart_3.setVisibility(View.GONE);
				btn_img_cart_dell_3.setVisibility(View.GONE);
				img_cart_3.setImageURI(null);
				imgFilePath3 = "";
				break;
		}
	}
}
