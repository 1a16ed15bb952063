/*
 * Shows a full-screen update popup, downloads an APK over HTTP on a background thread, and then
 * starts the system installer for it. Subclasses supply the content view and the progress display,
 * and init calls getUpdateView before setView. show displays the popup and posts MSG_DOWN_START to
 * mHandler, which starts the download thread. The download callbacks then post MSG_START_DOWN,
 * MSG_DOWNING and finally MSG_DOWN_END or MSG_DOWN_NG, and mHandler turns each one into a view
 * update or the install step. The size fields and the downloading flag are written by the
 * callbacks and read by mHandler.
 */
package com.cn.jaltania.android.core.verMgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 版本更新PopupWindows
 */
@SuppressLint("ViewConstructor")
public abstract class CoreVerUpPopupWindowsBase extends PopupWindow
{

	/**
	 * 日志标签
	 */
	private final static String  LOG_TAG				= "版本更新";
	/**
	 * 消息开始下载
	 */
	private final static int	   MSG_START_DOWN       = 3000001;
	/**
	 * 消息下载中
	 */
	private final static int	   MSG_DOWNING          =  3000002;
	/**
	 * 消息下载结束
	 */
	public final static int	       MSG_DOWN_END         =  3000003;
	/**
	 * 消息下载失败
	 */
	private final static int	   MSG_DOWN_NG          = 3000004;
	/**
	 * 消息启动下载任务
	 */
	private final static int	   MSG_DOWN_START       = 3000005;

	// 文件存储
	private String APK_PATH =Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Starts as the external storage root, and each constructor appends "/" plus the file name, or
	 * "/updatebuff.apk" when no name is given. Both download and openApkFile use the resulting
	 * path.
	 */
	private String SAVE_APK_PATH_NAME = Environment.getExternalStorageDirectory().getAbsolutePath();
	

	/**
	 * The window that is actually shown and dismissed; it wraps mContentView at full width and
	 * height.
	 */
	private PopupWindow popupWindow;


	/**
	 * Both sizes are in kilobytes; onLoading sets them and mHandler passes them to
	 * updateProgressView.
	 */
	private int downloaded_size = 0;
	private int apk_lenght = 0;
	private int thread_size = 1; //默认为一条线程下载
	
	private boolean downloading = false;
	private String apkUrl ="";

	/**
	 * Optional handler from the caller; when set, it receives MSG_DOWN_END after the installer has
	 * been started and the popup closed.
	 */
	protected Handler pHandler =  null;
	
	protected  Context mContext;
	protected  View mContentView;
	
	
	public CoreVerUpPopupWindowsBase(Context context,String apkUrl,String apkName)
	{
		SAVE_APK_PATH_NAME = SAVE_APK_PATH_NAME+"/"+apkName;
		init(context,apkUrl);
	}
	
	public CoreVerUpPopupWindowsBase(Context context,Handler pHandler,String apkUrl,String apkName)
	{
		SAVE_APK_PATH_NAME = SAVE_APK_PATH_NAME+"/"+apkName;
		this.pHandler = pHandler;
		init(context,apkUrl);
	}
	
	public CoreVerUpPopupWindowsBase(Context context,String apkUrl)
	{
		SAVE_APK_PATH_NAME = SAVE_APK_PATH_NAME+"/updatebuff.apk";
		init(context,apkUrl);
	}
	
	
	private void init(Context context,String apkUrl)
	{

		// mContext must be set before getUpdateView runs, because the subclass inflates its layout
		// through it.
		mContext = context;
		
		// 修正缺少斜杠的协议头，如 "http:/" -> "http://"
		if(!apkUrl.contains("://") && apkUrl.contains(":/"))
		{
			// A URL that already contains "://" is left unchanged, even if it also contains ":/"
			// elsewhere.
			apkUrl= apkUrl.replace(":/", "://");
		}
		
		this.apkUrl = apkUrl;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		 // This subclass hook runs inside the base constructor, before the subclass's own field
		 // initializers, so a subclass field with an initializer would overwrite what
		 // getUpdateView or setView assigned.
		 mContentView = getUpdateView();

		this.mContentView.setFocusable(true); // 这个很重要
		this.mContentView.setFocusableInTouchMode(true);
		
		popupWindow = new PopupWindow(mContentView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		 // setView runs after mContentView is set, so subclasses can look up their child views in
		 // it.
		 setView();
	}
	/**
	 * 
	 * 获取View视图
	 * @return
	 */
	protected abstract View getUpdateView ();

	/**
	 * 设置View 变量
	 */
	protected abstract void setView ();

	
	/**
	 * 更新进度
	 */
	protected abstract void updateProgressView(String titel,int allSize,int downloadSize);
	/**
	 * 设置安装包大小
	 */
	protected abstract void setAPKSize(int size);
	
	
	public void show(View view)
	{
		// The download starts only here, so constructing the window starts nothing; each call to
		// show posts another MSG_DOWN_START and so starts another download thread.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		//开始下载
		mHandler.sendEmptyMessage(MSG_DOWN_START);
	}
	
	public void close()
	{
		if(popupWindow!=null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}
	
	public boolean isDownloading()
	{
		return downloading;
	}
	
	
	/**
	 * Created by a field initializer, so it exists before the constructor runs init. The
	 * no-argument Handler binds to the Looper of the thread that builds the window, so that thread
	 * must have a Looper, and all view updates happen on it.
	 */
	protected  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_DOWN:
			{
				Log.i(LOG_TAG, "开始下载链接");
				updateProgressView("发现新版正在连接...", 0, 0);
				downloading = true;
			}
			break;
			case MSG_DOWNING:
				Log.i(LOG_TAG, downloaded_size+"");
				updateProgressView("发现新版下载中...",apk_lenght,downloaded_size);
				downloading = true;
				break;
			case MSG_DOWN_END:
				// The installer is started from the downloaded file first, then the popup is
				// dismissed, then the caller is notified with the same MSG_DOWN_END code.
				Log.i(LOG_TAG, "下载成功结束");
				// 下载完成
				openApkFile();
				close();
				downloading = false;
				if(pHandler!=null)
				{
					pHandler.sendEmptyMessage(MSG_DOWN_END);
				}
				break;
			case MSG_DOWN_NG:
				Log.i(LOG_TAG, "下载失败");
				updateProgressView("下载失败，请联系管理员。", 0, 0);
				downloading = false;
				break;
				
			case MSG_DOWN_START:
				Log.i(LOG_TAG, "启动下载任务");
				// The download runs on a new thread so that the handler's thread is not blocked by
				// it.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						download(apkUrl);
					}
				}).start();
				
				
				break;
			default:
				break;
			}

		};
	};

	/**
	 * 下载APK安装包
	 * @param apkUrl
	 */
	private void download(String apkUrl)
	{
		Log.i(LOG_TAG, apkUrl);
	    Log.i(LOG_TAG, SAVE_APK_PATH_NAME);
		
		/* 检查是否重名*/	
		try
		{
			// Any earlier file at the target path is removed before the download; if removal
			// fails, the error is only printed and the download still starts.
			File file = new File(SAVE_APK_PATH_NAME);
			if(file.exists())
			{
				file.delete();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		HttpUtils http = new HttpUtils();
		
		http.download(apkUrl,SAVE_APK_PATH_NAME,true,true,new RequestCallBack<File>()
		{
				@Override
				public void onStart() {
					mHandler.sendEmptyMessage(MSG_START_DOWN);
					// Reset so that a repeated download starts its progress from zero and
					// onLoading reads the total again.
					downloaded_size = 0; apk_lenght = 0;
					downloading = true;
				}

				@Override
				public void onLoading(long total, long current,boolean isUploading) {

					// The total is read once, on the first call where it is still zero; a total
					// under 1024 bytes gives 0, so it is read again on the next call.
					if(apk_lenght == 0)
					{
						// Converts bytes to kilobytes with integer division; for example, a total
						// of 2,097,152 gives 2048, which setAPKSize uses as the progress maximum.
						apk_lenght = (int) total / 1024 ;
						setAPKSize(apk_lenght);//设置大小
					}

					// For example, current 524,288 bytes gives 512 KB; mHandler reads this value
					// when it handles MSG_DOWNING.
					downloaded_size = (int) current / 1024 ;
					mHandler.sendEmptyMessage(MSG_DOWNING);
					downloading = true;
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e(LOG_TAG, msg);
					Log.e(LOG_TAG, error.getMessage());
					error.printStackTrace();
					downloading = false;
					mHandler.sendEmptyMessage(MSG_DOWN_NG);
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					downloading = false;
					mHandler.sendEmptyMessage(MSG_DOWN_END);
				}
		}
		);
		
	}
	
	
	// APK安装
	private void openApkFile() {
		// 获取下载文件
		File apkFile = new File(SAVE_APK_PATH_NAME);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);

	}
	

}
