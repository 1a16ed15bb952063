/*
 * Displays the notice held as current in StartDataMgr, marks it read on open, and lets the user
 * download and open its attachment. getParentParas fetches the notice and sends the read flag, and
 * setViews fills the title and content, showing the attachment row only when a file path exists.
 * Tapping that row runs downLoadFile, which builds a local target with getFileCachePath and
 * downloads with xUtils HttpUtils. On success it hands the file to openFile, which picks the image
 * viewer or a MIME-typed view intent.
 */
package com.jaltania.smgr.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.jaltania.android.com.Tools.ImageCacheMgr;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.NoticeManager;
import com.jaltania.smgr.dataEntry.bean.NoticeReadManager;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.ServerCfgMgr;

import java.io.File;

public class NoticeDetailActivity extends ComBaseAct implements View.OnClickListener{
	/**
	 * Taken from StartDataMgr in getParentParas; when it is null, the fields stay empty and no
	 * read flag is sent.
	 */
	private NoticeManager ntm;
	
	private EditText no_title;
	private EditText no_content;
	private LinearLayout filel;
	
	@Override
	protected void findViews() {
		super.findViews();
		no_title = (EditText) findViewById(R.id.no_title);
		no_content = (EditText) findViewById(R.id.no_content);
		filel = (LinearLayout) findViewById(R.id.filel);
	}

	@Override
	protected void setViews() {
		Log.i(LOG_TAG, "附件：" + (ntm != null ? ntm.getFilePath() : null));
		tv_head.setText("公告内容");
		if(ntm != null){
			no_title.setText(ntm.getTitle());
			no_content.setText(ntm.getContents());
			
			Log.i(LOG_TAG, "jiegou : " + StringTools.isBlank(ntm.getFilePath()));
			
			// The attachment row becomes visible and clickable only when a file path exists.
			if(!StringTools.isBlank(ntm.getFilePath())){
				filel.setVisibility(View.VISIBLE);
				filel.setOnClickListener(this);
			}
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
		return R.layout.notice_set;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {

	}

	@Override
	protected void getParentParas() {
		getIntent().getExtras();
		ntm = StartDataMgr.getInstance().getCurrNtm();
		if(ntm != null){
			// The read flag is sent with the company, notice and user ids as soon as the screen
			// opens.
			NoticeReadManager param = new NoticeReadManager();
			param.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
			param.setNoticeId(ntm.getId());
			param.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
			StartDataMgr.getInstance().setNoticeReadFlag(param);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.filel:
			downLoadFile();
			break;
		}
	}
	
	/**
	 * 下载附件
	 */
	private void downLoadFile(){
		showProgressDlgNoReturn("附件下载中...");
		// The attachment URL is the configured fileServerAdd value followed by the notice's file
		// path.
		String fileUrl = ServerCfgMgr.getInstance().getKeyValue("fileServerAdd") + ntm.getFilePath();
		HttpUtils http = new HttpUtils();
		// Final, so the callback opens the exact file it downloaded to.
		final String targetPath = getFileCachePath(fileUrl);
		Log.i(LOG_TAG, "下载文件：" + fileUrl);
		http.download(fileUrl, targetPath, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Log.i(LOG_TAG, "下载成功！");
				// Both outcomes close the progress dialog opened at the start of the download.
				closeProgressDlg();
				openFile(targetPath);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(LOG_TAG, "下载失败！");
				closeProgressDlg();
				showToast("下载失败！");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.i(LOG_TAG, "Loading: " + current + "/" + total + " : " + isUploading);
			}
		});
	}
	
	/**
	 * 获取文件地址(要下载到的路径)
	 * @param fileUrl
	 * @return
	 */
	private String getFileCachePath(String fileUrl){
		String fileName = getUrlFileName(fileUrl);
		if (StringTools.isBlank(fileName)) {
			fileName = System.currentTimeMillis() + ".tmp";
		}

		// This relative folder goes under external storage when an SD card is present, or else
		// under the app's internal files directory; for example, an SD root of /storage/emulated/0
		// gives /storage/emulated/0/com/smgr/files/.
		String cacheP = File.separator + "com" + File.separator + "smgr" + File.separator + "files" + File.separator;
		if (ImageCacheMgr.IsSdCard()) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			if (!cacheP.startsWith(sdCardDir.getAbsolutePath())) {
				cacheP = sdCardDir.getAbsolutePath() + cacheP;
			}
		}else{
			cacheP = getFilesDir().getAbsolutePath() + cacheP;
		}
		String fileAllPath = cacheP + fileName;
		File cPath = new File(cacheP);
		// Missing folders are created before the path is returned.
		if(!cPath.exists()){
			cPath.mkdirs();
		}
		
		File imgFile = new File(fileAllPath);
		// A name clash is handled by prefixing "1_" once; for example, a.pdf becomes 1_a.pdf.
		if(imgFile.exists()){
			fileName = "1_" + fileName;
			fileAllPath = cacheP + fileName;
		}
		
		return fileAllPath;
	}
	
	
	/**
	 * 从url中获取文件名称
	 * @param fileUrl
	 * @return
	 */
	private String getUrlFileName(String fileUrl){
		String imgName = "";
		// Example: a URL ending in /f/a.pdf gives a.pdf; a URL ending in / gives an empty name,
		// which getFileCachePath replaces with a timestamp plus .tmp.
		int endIndex = fileUrl.lastIndexOf("/");
		if(endIndex > 0 && endIndex < fileUrl.length()){
			imgName = fileUrl.substring(endIndex+1);
		}
		
		return imgName;
	}
	
	/**
	 * 打开文件
	 * @param filePath
	 */
	private void openFile(String filePath){
		Log.i(LOG_TAG, "openFile:" + filePath);
		File file = new File(filePath);
		if(isImgFile(file)){
			openImgBySys(file);
		}else{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileEtxName(file).toLowerCase());
			intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
			try{
				context.startActivity(intent);
			}catch(ActivityNotFoundException e){
				showToast("无法打开该附件");
			}
		}
	}
	
	/**
	 * 调用系统图片查看器查看图片
	 * @param file
	 */
	private void openImgBySys(File file){
		Intent it = new Intent(Intent.ACTION_VIEW);
		Uri mUri = Uri.parse("file://" + file.getPath());
		it.setDataAndType(mUri, "image/*");
		startActivity(it);
	}
	
	/**
	 * 判断是否是图片
	 * @param file
	 * @return
	 */
	private boolean isImgFile(File file){
		String etxName = getFileEtxName(file);
		// Only jpg, png and bmp, in any letter case, count as images; jpeg, for example, takes the
		// generic view path.
		if(!"jpg".equalsIgnoreCase(etxName) && !"png".equalsIgnoreCase(etxName) && !"bmp".equalsIgnoreCase(etxName)){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 获取文件后缀名
	 * @param file
	 * @return
	 */
	private String getFileEtxName(File file){
		String fileName = file.getName();
		// Takes the text after the last dot; a name with no dot gives the whole name, since
		// lastIndexOf returns -1.
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
		return suffix;
	}
}
