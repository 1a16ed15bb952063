/*
 * Collects a repair report (address, description, type and up to five photos) and submits it,
 * either as a new entry or as an edit of the report picked in RPMSearchListActivity. When editing,
 * the saved image URIs are downloaded and shown in a swipeable pager before the user changes
 * anything. Submitting runs in stages linked by handler messages: photos are uploaded first, their
 * server paths are joined into the record, and then the record is sent through StartDataMgr. If
 * the network is down, an upload fails or the submit fails, the form is saved to the local
 * database with its local photo paths and the screen closes. The activity and its pager adapter
 * share one list of photo paths, so adding or deleting through the adapter changes the list the
 * activity later uploads or saves.
 */
package com.jaltania.smgr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.ImageTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.widget.CodeSet;
import com.cn.jaltania.android.com.widget.FSpinner;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.Image.HackyViewPager;
import com.jaltania.smgr.Image.download.DTaskInfo;
import com.jaltania.smgr.Image.download.FilesDownLoadTask;
import com.jaltania.smgr.Image.upLoad.ImgsUpLoadTask;
import com.jaltania.smgr.Image.upLoad.TaskInfo;
import com.jaltania.smgr.Image.upLoad.ZfsConsts;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.RepairManager;
import com.jaltania.smgr.dataEntry.daoBean.RepairManagerDao;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.service.BackSendRPMDataTask;
import com.jaltania.smgr.util.Imageuil;
import com.jaltania.smgr.util.ServerIPMgr;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 报修事件录入
 */
public class RPMInputActivity extends ComBaseAct implements View.OnClickListener{
	
	private EditText address,remark;
	private FSpinner typespinner;
	/**
	 * Filled once in setViews; the spinner's selected value is stored as the repair type and is
	 * matched against it when an edit is loaded.
	 */
	private ArrayList<CodeSet> typeDataList=new ArrayList<CodeSet>();
	
	private Button btn_submit,btn_camera;
	private HackyViewPager mPager;
	private TextView indicator;
	/**
	 * Page index that the delete step works from; updated by the page listener, reset to 0 after a
	 * download, and set to 1 by addImge when the first photo is added.
	 */
	private int pagerPosition;
	/**
	 * Local file paths of the photos in pager order. The adapter holds this same list object, so
	 * it stays in step with the pages and is what gets uploaded or saved locally.
	 */
	private ArrayList<String> imgList=new ArrayList<String>();
	/**
	 * Passed to the camera launch and matched in onActivityResult to recognize a returning photo.
	 */
	public static final int REQUEST_CODE_ADD_CAMERA = 772;	//拍照返回code
	private ImagePagerAdapter mAdapter;
	
	/**
	 * Cap on photos: the camera button is disabled once this many are shown and re-enabled when a
	 * deletion drops the count below it.
	 */
	private final static int MAX_IMG_CUM = 5;
	
	/**
	 * Report being edited, taken from RPMSearchListActivity in getParentParas; null means a new
	 * report. Its id is copied into both the submitted and the locally saved records.
	 */
	private RepairManager editData = null;
	/**
	 * Record sent to the server, reused across the upload and submit stages of one submission.
	 */
	private RepairManager inputData = new RepairManager();
	
	@Override
	protected void findViews() {
		super.findViews();		
		address=(EditText) findViewById(R.id.address);
		remark=(EditText) findViewById(R.id.remark);
		typespinner=(FSpinner) findViewById(R.id.typespinner);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_camera=(Button) findViewById(R.id.btn_camera);
		mPager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pagerPosition=0;
	}

	@Override
	protected void setViews() {
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		
		typeDataList.add(new CodeSet("0","二维码损坏"));
		typeDataList.add(new CodeSet("1","其他"));
		typespinner.setDataList(typeDataList);
		
		tv_head.setText("报修");
		
		// The adapter is created only once; for a new report the shared list is still empty here,
		// so the pager starts with no pages.
		if(mAdapter==null){
			mAdapter = new ImagePagerAdapter();
			mAdapter.initImgList(imgList);
		}
		
        mPager.setAdapter(mAdapter);
		
        if(mPager != null){
    		// The viewpager_indicator format takes the current page and the total, so this starts
    		// at 0 of count.
    		CharSequence text = context.getString(R.string.viewpager_indicator, 0, mPager.getAdapter().getCount());
            indicator.setText(text);
        }else{
        	indicator.setText("");
        }
        
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int position) {
				// Positions are 0-based but the indicator is 1-based, so the third page shows 3 of
				// count.
				CharSequence text = context.getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                pagerPosition=position;
                Log.i("", "onPageSelected : " + pagerPosition);
			}
        });
        mPager.setCurrentItem(pagerPosition);
        
        // Edit data is loaded after the adapter is attached, because the download it starts ends
        // by refreshing that adapter.
        if(editData!=null){
        	initEditData();
        }
	}

	private void initEditData() {
		Log.i(LOG_TAG, "编辑的场合初始化数据显示");
		address.setText(StringTools.getString(editData.getAddress()));
		remark.setText(StringTools.getString(editData.getEventDescription()));
		typespinner.setSelectionByValue(editData.getRepairType());
		
		String imgs=editData.getFilePath();
		if(!StringTools.isBlank(imgs)){
			initImageList(imgs);
		}
	}
	
	/**
	 * Splits the stored ";"-joined list, maps each entry through ZfsConsts.getImgOrgUri, and
	 * queues one download per entry with its index as the task id. The mapped URIs are joined back
	 * with ";" and written into editData. Results return through message 600004.
	 */
	private void initImageList(String imgs) {
		Log.i(LOG_TAG, "初始化图片: "+imgs);
		String [] imgsarr=imgs.split(";");
		ArrayList<DTaskInfo> downLoadTaskList= new ArrayList<DTaskInfo>();
		
		String orgImgPath="";
		for(int i=0;i<imgsarr.length;i++){
			String buff=ZfsConsts.getImgOrgUri(imgsarr[i]);
			downLoadTaskList.add(new DTaskInfo(i, buff));
			Log.i(LOG_TAG, i+"："+buff);
			
			if(!StringTools.isBlank(orgImgPath)){
				orgImgPath+=";"+buff;
			}else{
				orgImgPath=buff;
			}
		}
		
		editData.setFilePath(orgImgPath);
		
		if(downLoadTaskList.size()>0){
			// The progress dialog shown here is closed when the download results arrive in
			// OnReceiveHandlerMsg.
			showProgressDlgNoReturn("图片下载中...");
			new FilesDownLoadTask(this).startDownLoad(downLoadTaskList);
		}
	}

	@Override
	protected void getShowData() {}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void setViewsShow() {}

	@Override
	protected int getLayoutId() {
		return R.layout.rpm_input;
	}
	
	@Override
	protected BaseViewDataMgr getViewDataMgr(){
		return StartDataMgr.initDataMgr(this);
	}
	
	/**
	 * 	消息通知结果处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		// Each branch closes the progress dialog first. 300001 closes the screen after a
		// successful submit, and 300002 saves the form locally before closing. 200004 carries
		// upload results as a TaskInfo list and 600004 carries download results as a DTaskInfo
		// list, both in msg.obj, which is why the casts are unchecked.
		switch (msg.what) {
		case 300001:
			closeProgressDlg();
			Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case 300002:
			closeProgressDlg();
			showToast("提交处理失败！，数据将缓存到本地，稍后自动提交！");
			saveDataToLocal();//缓存本地数据
			this.finish();
			break;
		case 200004:
			closeProgressDlg();
			ArrayList<TaskInfo> resultList=(ArrayList<TaskInfo>) msg.obj;
			doImgUpLoad后处理(resultList);
			break;
		case 600004:	//图片下载完成
			closeProgressDlg();
			ArrayList<DTaskInfo> dresultList=(ArrayList<DTaskInfo>) msg.obj;
			doImgDownLoad后处理(dresultList);
			break;
		default:
			break;
		}
	}

	/**
	 * Only successful downloads are appended to the shared list; failures are logged and dropped.
	 * If any succeeded, the adapter rebuilds its pages from the list, the pager returns to the
	 * first page showing 1 of count, and the camera is disabled if the five-photo cap is reached.
	 */
	private void doImgDownLoad后处理(ArrayList<DTaskInfo> resultList) {
		Log.i(LOG_TAG, "图片下载结果处理");
		for(int i=0;i<resultList.size();i++){
			DTaskInfo taskInfo=resultList.get(i);
			Log.i(LOG_TAG, "下载结果 : "+taskInfo.getFileUrl());
			Log.i(LOG_TAG, "下载结果 : "+taskInfo.isDresult());
			Log.i(LOG_TAG, "下载结果 : "+taskInfo.getSaveLocPath());
			if(taskInfo.isDresult()){
				imgList.add(taskInfo.getSaveLocPath());
			}
		}
		
		if(imgList.size()>0){
			if(mAdapter!=null){
				mAdapter.initImgList(imgList);
		        mAdapter.notifyDataSetChanged();
			}
	        if(mPager!=null){
	        	mPager.setCurrentItem(0);
	        	pagerPosition=0;
	        	CharSequence text = context.getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
	        	indicator.setText(text);
	        }
	        if(imgList.size()>=MAX_IMG_CUM){
	        	btn_camera.setEnabled(false);
	        }
		}
	}

	/**
	 * 	图片上传结果后处理
	 * @param resultList
	 */
	private void doImgUpLoad后处理(ArrayList<TaskInfo> resultList) {
		// Walks the results in order, summing file sizes and joining server paths with ";", so
		// paths p1 and p2 give "p1;p2". A result code of "1" counts as a failure and stops the
		// walk, so one failed photo cancels the submit and the whole form, with its local photo
		// paths, is stored locally instead.
		boolean hasErr=false;
		double allSize=0;
		String url="";
		for(int i=0;i<resultList.size();i++){
			TaskInfo taskInfo=resultList.get(i);
			allSize+=taskInfo.getFileSize();
			Log.i(LOG_TAG, "上传结果"+taskInfo.getUpResult());
			if("1".equals(taskInfo.getUpResult().getResultCode())){
				hasErr=true;
				break;
			}else{
				if(!StringTools.isBlank(url)){
					url+=";"+taskInfo.getUpResult().getFileUrlPath();
				}else{
					url=taskInfo.getUpResult().getFileUrlPath();
				}
			}
		}
		
		if(!hasErr){
			inputData.setFilePath(url);
			// allSize is a double, so the flow is stored in its decimal text form; sizes 1200 and
			// 800 give "2000.0".
			inputData.setFlow(allSize+"");
			submitData();
		}else{
			ILog.e(LOG_TAG, "有图片上传失败，取消继续提交数据，缓存到本地");
			showToast("图片上传失败，数据将缓存到本地，稍后自动提交！");
			saveDataToLocal();
			this.finish();
		}
	}

	@Override
	protected void getParentParas() {
		// Read once; a non-null result switches the screen to edit mode in setViews.
		editData=RPMSearchListActivity.getCurrSelRpm();
	}
	
	/**
	 * 	生成显示图片
	 * @param imgPath
	 * @return
	 */
	public View makeView(final String imgPath) {
		// Builds one pager page from a thumbnail loaded through ImageTools.getImageThumbnail, made
		// zoomable by PhotoViewAttacher, with a delete button. The path is stored as the view tag
		// so that dellImg can find the page to remove.
		View v=null;
		v= LayoutInflater.from(context).inflate(R.layout.image_show_view , null);
		
		ImageView mImageView=(ImageView) v.findViewById(R.id.image);
		ImageView btn_del=(ImageView) v.findViewById(R.id.btn_del);
		
		Bitmap orgImge=ImageTools.getImageThumbnail(imgPath, 1024);
		mImageView.setImageBitmap(orgImge);
		new PhotoViewAttacher(mImageView);
		
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dellItemView(imgPath);
			}
		});
		
		v.setTag(imgPath);
		return v;
	}
	
	/**
	 * Path waiting for delete confirmation; set when the dialog opens and read by dellImg when the
	 * positive button is pressed.
	 */
	public String toDelFileUri;
	private void dellItemView(String fileUri) {
		toDelFileUri=fileUri;
		
		AlertDialog isExit = new AlertDialog.Builder(context).create(); 
		isExit.setTitle("系统提示"); 
		isExit.setMessage("确定要删除吗?"); 
		// Both buttons go to the shared listener, which acts only on the positive one.
		isExit.setButton(DialogInterface.BUTTON_POSITIVE,"确定", listener); 
		isExit.setButton(DialogInterface.BUTTON_NEGATIVE,"取消", listener); 
		isExit.show(); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitImg();
			break;
		case R.id.btn_camera:
			addOpenImg();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills the record from the form and from the logged-in user's region, item, user and company,
	 * stamps the current minute, sets auditing state "0", and hands it to StartDataMgr.addRPMInfo.
	 * The outcome arrives later as message 300001 or 300002, which closes the dialog shown here.
	 * The file path and flow were set earlier by the upload stage, or the path was cleared by
	 * submitImg.
	 */
	private void submitData() {
		if(editData!=null){
			inputData.setId(editData.getId());
		}
		inputData.setRepairType(typespinner.getSelectedVaule());
		inputData.setAddress(address.getText().toString());
		inputData.setEventDescription(remark.getText().toString());
		inputData.setRegion(StartDataMgr.getInstance().getUserInfo().getRegion());
		inputData.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		inputData.setDateTime(StringTools.getCurrTimeStr("yyyy-MM-dd HH:mm"));
		inputData.setAuditingState("0");
		inputData.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		inputData.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		
		StartDataMgr.getInstance().addRPMInfo(inputData);
		showProgressDlgNoReturn("提交数据中...");
	}

	/**
	 * Uses the same fields as submitData, but stores the local photo paths joined by ";" rather
	 * than server paths. For an edit, the server id is kept as well.
	 */
	private void saveDataToLocal(){
		RepairManagerDao localData=new RepairManagerDao();
		
		String localImgPaths="";
		if(imgList!=null&&imgList.size()>0){
			for(String img:imgList){
				if(!StringTools.isBlank(localImgPaths)){
					localImgPaths+=";"+img;
				}else{
					localImgPaths=img;
				}
			}
		}
		localData.setLocalFilePath(localImgPaths);
		
		localData.setLocalId(System.currentTimeMillis()+"");//本地事件唯一ID使用时间戳
		if(editData!=null){
			localData.setId(editData.getId());
		}
		localData.setRepairType(typespinner.getSelectedVaule());
		localData.setAddress(address.getText().toString());
		localData.setEventDescription(remark.getText().toString());
		localData.setRegion(StartDataMgr.getInstance().getUserInfo().getRegion());
		localData.setItemId(StartDataMgr.getInstance().getUserInfo().getItemId());
		localData.setDateTime(StringTools.getCurrTimeStr("yyyy-MM-dd HH:mm"));
		localData.setAuditingState("0");
		localData.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
		localData.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
		
		localData.saveToDB();
	}
	
	/**
	 * Order matters. The file path is cleared so that a submission without photos carries none
	 * from an earlier attempt. The form is then validated, and without a network it is saved
	 * locally and the screen closes. With a network, reports already cached locally are sent in
	 * the background before this one proceeds.
	 */
	private void submitImg() {
		inputData.setFilePath("");
		
		if(!confirmInput()){
			return;
		}
		
		if(!DeviceTools.isNetworkAvailable(context)){
			showToast("网络连接不可用，数据将缓存到本地，稍后自动提交！");
			saveDataToLocal();
			this.finish();
			return;
		}
		//网络可用时后台提交本地缓存的报修信息
		new BackSendRPMDataTask(context).startSendReport(null);
		
		// With photos, the upload runs first and submitData is called from the 200004 handler;
		// without photos the record goes out directly.
		if(imgList!=null&&imgList.size()>0){
			//多文件上传，带进度条显示
			showProgressDlgNoReturn("上传图片中...");
			upLoadImgs();
		}else{
			submitData();
		}
	}
	
	private void upLoadImgs() {
		// One upload task per photo in list order, all with the same fixed arguments, sent to
		// ZfsServlet under the image server root in ZfsConsts.UPLOAD_TYPE_IMG2ZIP_FILE mode.
		ArrayList<TaskInfo> uploadTaskList=new ArrayList<TaskInfo>();
		for(String img:imgList){
			uploadTaskList.add(new TaskInfo(1, img, "smgr/rpm", "", "报修图片"));
		}
		ImgsUpLoadTask imgsUpLoadTask=new ImgsUpLoadTask(context,ServerIPMgr.getImgServerRootUrl(context)+"ZfsServlet",ZfsConsts.UPLOAD_TYPE_IMG2ZIP_FILE);
		imgsUpLoadTask.startSendReport(uploadTaskList);
	}
	
	/**
	 * Only the address is required; a blank address shows an error dialog and stops the
	 * submission.
	 */
	private boolean confirmInput(){
		boolean r=true;
		String msg="";
		
		if(StringTools.isBlank(address.getText().toString())){
			r = false;
			msg="请输入地点！";
		}
		if(!r){
			showErrorDialog(msg);
		}
		return r;
	}
	
	/**
	 * 拍照方法
	 */
	//拍照图片的路径
	private String mPublicPhotoPath=null;
	private void addOpenImg(){
		// Cleared first so that a failed launch leaves null and addImage ignores the return;
		// otherwise it holds the path returned by Imageuil.openSysCamear2.
		mPublicPhotoPath=null;
		try {
			mPublicPhotoPath=Imageuil.openSysCamear2(this, "/com/smgr/pictures/", REQUEST_CODE_ADD_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Only a successful return with the camera request code adds a photo; cancelled captures
		// are ignored.
		if (resultCode == RESULT_OK) { 			//返回结果
			Log.i(LOG_TAG, "requestCode:"+requestCode); 
    		if(REQUEST_CODE_ADD_CAMERA == requestCode ){  	//新增时拍照返回
    			Log.i(LOG_TAG, "追加拍照返回");
    			addImage();
    		}
		}
    }  
	
	public void addImage(){
		// Watermarks the captured file with the time through ImageTools.addTimeToBitmap. On
		// success Imageuil.byuriOk is set true and the photo becomes a new page; on failure it is
		// set false and the user is asked to retake the photo.
		if(mPublicPhotoPath!=null){
			//处理图片，添加水印
			if(ImageTools.addTimeToBitmap(context,mPublicPhotoPath,1024)){
				Imageuil.byuriOk=true;
				if(mAdapter!=null){
					mAdapter.addImge(mPublicPhotoPath);
			        mAdapter.notifyDataSetChanged();
			        
			        // The count is one past the last index, and ViewPager clamps the item to its
			        // range, so this lands on the new last page.
			        mPager.setCurrentItem(mAdapter.getCount());
			        
			        if(mAdapter.getCount()>=MAX_IMG_CUM){
			        	btn_camera.setEnabled(false);
			        }
				}
			}else{
				ILog.e(LOG_TAG, "拍照文件处理异常，变换启动相机方法");
				Imageuil.byuriOk=false;
				showMyToast("拍照异常，请重新拍照！", 2);
			}
		}
	}

	/**
	 * 	拍照后界面展示类
	 *
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Same list object the activity holds, set by initImgList; addImge and dellImg change it
		 * directly.
		 */
		private ArrayList<String> imgList;
		/**
		 * One page view per path, in the same order as imgList.
		 */
		private List<View> views;
		private ViewGroup container;
		
		public ImagePagerAdapter() {}
		
		/**
		 * Discards the old views and rebuilds every page from the list; called after downloads and
		 * deletes so that pages and paths match.
		 */
		public void initImgList(ArrayList<String> fileList){
			this.imgList=fileList;
			if(container!=null)
				container.removeAllViews();
			if(views==null){
				views=new ArrayList<View>();
			}
			views.clear();
			
			for(int i=0;i<fileList.size();i++){
				views.add(makeView(fileList.get(i)));
			}
		}
		
		@Override
		public int getCount() {
			// The count follows views, so it is 0 before the first initImgList.
			return views==null?0:views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(this.container!=null)
				this.container=container;
			container.addView(views.get(position));
			return views.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				((ViewPager) container).removeView((View) object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which is
			// needed because initImgList replaces all view objects.
			return POSITION_NONE; 
		}
		
		
		/**
		 * Appends to both lists without rebuilding. For the very first photo it also sets the
		 * indicator to 1 of count and pagerPosition to 1.
		 */
		public void addImge(String imgPath){
			imgList.add(imgPath);
			views.add(makeView(imgPath));
			if(imgList.size()==1){
				CharSequence text = context.getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		        indicator.setText(text);
		        pagerPosition=1;
			}
		}
		
		/**
		 * Removes the first view whose tag equals toDelFileUri and the first matching path; if the
		 * same path appears twice, only one copy is removed.
		 */
		public void dellImg(){
			for(int i=0;views!=null&&i<views.size();i++){
				if(views.get(i).getTag().toString().equals(toDelFileUri))
				{
					views.remove(i);
					break;
				}
			}
			for(int i=0;imgList!=null&&i<imgList.size();i++){
				if(imgList.get(i).toString().equals(toDelFileUri))
				{
					imgList.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * On confirm, removes the photo, rebuilds the pages and moves to the previous page, so
	 * deleting from position 2 goes to 1. From position 0 it stays at 0 and the indicator resets
	 * to 1 of count. An empty list shows 0 of 0, and dropping below five photos re-enables the
	 * camera.
	 */
	DialogInterface.OnClickListener   listener = new DialogInterface.OnClickListener() { 
	    public void onClick(DialogInterface dialog, int which) { 
	      switch (which){ 
		      case AlertDialog.BUTTON_POSITIVE:// "确定"按钮删除图片 
		        if(mAdapter!=null){
		        	mAdapter.dellImg();
		        	mAdapter.initImgList(imgList);
			        mAdapter.notifyDataSetChanged();
			        
			        int to=pagerPosition-1;
			        if(to<0){
			        	to=0;
			        	CharSequence text = context.getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
				        indicator.setText(text);
				        pagerPosition=to;
			        }
			        
			        mPager.setCurrentItem(to);
			        
			        if(imgList.size()==0){
			        	CharSequence text = context.getString(R.string.viewpager_indicator, 0, mPager.getAdapter().getCount());
				        indicator.setText(text);
			        }
			        
			        if(mAdapter.getCount()<MAX_IMG_CUM){
			        	btn_camera.setEnabled(true);
			        }
		        }
		        break; 
		      case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框 
		        break; 
		      default: 
		        break; 
	      } 
	    } 
	};

}
