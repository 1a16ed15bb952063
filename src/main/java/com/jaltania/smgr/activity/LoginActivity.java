/*
 * Login screen that fills in the saved name and password, checks storage, database and network on
 * setup, then sends the credentials through StartDataMgr. A successful reply, code 300001, is
 * parsed into a Login object, saved to preferences and StartDataMgr, and followed by a download of
 * the server's config file. Whether that download succeeds or fails, the flow ends in MainGridAct.
 * A failed login, code 300002, only shows an error dialog.
 */
package com.jaltania.smgr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.DeviceTools;
import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.ImageCacheMgr;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.com.dbService.DBService;
import com.cn.jaltania.android.com.widget.MyErrorDialog;
import com.cn.jaltania.android.core.BaseActivity;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jaltania.smgr.R;
import com.jaltania.smgr.component.ClearEditText;
import com.jaltania.smgr.dataEntry.bean.Login;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.popupwindow.GetPhoneSnoPopupWindows;
import com.jaltania.smgr.popupwindow.ServerSetPopupWindows;
import com.jaltania.smgr.util.PreferUtil;
import com.jaltania.smgr.util.ScreenUtil;
import com.jaltania.smgr.util.ServerCfgMgr;
import com.jaltania.smgr.util.ServerIPMgr;

import java.io.File;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText txtPhone;
	private ClearEditText txtPassword;
	
	private TextView forgetpwd;
	private ImageView server_set;
	private TextView register;

	private Button login;
	private RelativeLayout layout;
	
	private ServerSetPopupWindows serverSetPopupWindows;
	//登录时，增加获取手机编码的功能，
	private GetPhoneSnoPopupWindows getphoneSnoPopupWindows;

	private int mWidth;
	private int mHeight;

	boolean isSavePwd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both run ahead of super.onCreate, so logging and the server address manager are set up
		// before the base class's own creation steps.
		ILog.initILog(this);
		ServerIPMgr.getInstance(this);
		super.onCreate(savedInstanceState);
	}
		
	private void setIsSaveCheckBoxShow(){
		Drawable drawable = getResources().getDrawable((R.drawable.checkbox_on));
		// setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
		// the icon would not be sized.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		register.setCompoundDrawables(drawable, null, null, null); 
	}
	
	private boolean checkInput() {
		
		// The username is checked before the password, so only one alert shows at a time.
		boolean r = true;
		
		String phone = txtPhone.getText().toString().trim();
		
		String sno = DeviceTools.getPhoneNo(context);
		String pwd = txtPassword.getText().toString().trim();
		
		if(StringTools.isBlank(phone)){
			showAlertDialog(null, "请输入用户名！");
			r = false;
		}else if(StringTools.isBlank(pwd)){
			showAlertDialog(null, "请输入密码！");
			r = false;
		}
		
		return r;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_psw:
				gotoChangePwd();
				break;
			case R.id.login:
				doLogin();
				break;
			case R.id.getphoneno:
				getphoneSnoPopupWindows.showAtLocation(login, Gravity.CENTER, 0, 0);
				break;
			case R.id.server_set:
				serverSetPopupWindows.showAtLocation(login, Gravity.CENTER, 0, 0);
				break;
			default:
				break;
		}
	}

	private void gotoChangePwd() {
		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);
	}

	/**
	 * 执行登录
	 */
	private void doLogin() {
		 
		
		// Returning before the progress dialog opens means invalid input never leaves a dialog on
		// screen.
		if (!checkInput()) {
			return;
		}
		showProgressDlgNoReturn("登陆中....");
		String phone = txtPhone.getText().toString().trim();
		Login loginParam = new Login();
		// 版本号
		String currVname = DeviceTools.getAppVersionName(context);
		// The app version name travels with the credentials in the Login request.
		loginParam.setcVer(currVname);
		loginParam.setNames(phone);
		loginParam.setPwds(txtPassword.getText().toString().trim());
		((StartDataMgr)viewDataMgr).login(loginParam);
	}

	/* (non-Javadoc)
	 * @see com.cn.jaltania.android.core.BaseActivity#OnReceiveHandlerMsg(android.os.Message)
	 */
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch(msg.what){
			case 300001:
				closeProgressDlg();
				Log.i(LOG_TAG, "登陆成功");
				//直接成功，接收并保存登陆信息
				
				Login userInfo = (Login)StartDataMgr.dataStr2Object(msg.obj.toString(), Login.class);
				// A reply that cannot be parsed into a Login counts as a failed login.
				if (userInfo == null) {
					showErrorDialog("登录失败！");
				} else {		
					// These saved values are what setViews puts back into the two fields on the
					// next launch.
					PreferUtil.saveUserName(context, userInfo.getNames());
					PreferUtil.saveUserPass(context, userInfo.getPwds());
					
					PreferUtil.saveUserId(context, userInfo.getUserid());
					PreferUtil.saveCompanyid(context, userInfo.getCompanyid());
					StartDataMgr.getInstance().setUserInfo(userInfo);
					
					// The progress dialog closed above is reopened by the config download.
					downLoadSConfigFile();
				}

				break;
			case 300002:
				Log.i(LOG_TAG, "登陆失败");
				closeProgressDlg();
				// msg.obj must be non-null here, since toString is called on it.
				ILog.e(LOG_TAG, msg.obj.toString());
				showErrorDialog("登录失败！");
				break;

		}
	}
	

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Marks the app as no longer on its first run. This activity is not finished, so going back
	 * from MainGridAct returns here.
	 */
	private void toNextPage(){
		closeProgressDlg();
		PreferUtil.saveIsFirst(context, false);
		Intent intent = new Intent(this, MainGridAct.class);
		startActivity(intent);
	}
	/**
	 * Checks run in order: storage space, then the database, then the network, and the method
	 * returns false on the first one that fails. Storage and database failures show a
	 * MyErrorDialog built with "finish", while a network failure shows its own two-button dialog
	 * instead.
	 */
	private boolean startCheck(){
		String errMsg="";
		boolean checkR = true;
        // The free space is compared against the minimum that ServerCfgMgr holds.
        if (DeviceTools.getAvailaleSize() < ServerCfgMgr.getInstance().getOKSdSize()){
			errMsg="手机存储空间不足，某些功能无法使用，请释放空间！";
			checkR = false;
		}else if(!DBService.checkDB(this, getResources().getStringArray(R.array.subDbServiceList2))){
			errMsg="数据库初始化失败！";
			checkR = false;
		}
		
		if(!checkR){
			MyErrorDialog errDlg = new MyErrorDialog(this, "finish", errMsg);
			errDlg.show();
		}
		// The network is checked only when the earlier checks passed, so at most one dialog
		// appears.
		if(checkR){
			if (!DeviceTools.checkNetWork(this))
			{	
				checkR = false;
				loginSysByNetErr();
			}			
		}
		return checkR;
	}
	
	private void loginSysByNetErr() {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("网络错误，请检查手机网络设置或重启手机");
        // The dialog cannot be cancelled, so the user must press one of its two buttons, and both
        // of them finish this activity.
        builder.setCancelable(false);
        builder.setPositiveButton("设置网络",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS));
                        finish();    
                    }
                });
        
        
        builder.setNeutralButton("退出", 
                new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

                });
        AlertDialog alert = builder.create();
        alert.show();
    }

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void findViews() {
		isSavePwd = PreferUtil.getIsSaveUserInfo(context);

		register = (TextView) findViewById(R.id.register);
		login = (Button) findViewById(R.id.login);
		server_set = (ImageView)findViewById(R.id.server_set);
		forgetpwd = (TextView) findViewById(R.id.forget_psw);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtPassword = (ClearEditText) findViewById(R.id.txtPassword);
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		// The screen size is divided down and treated as dp, then converted to pixels. For
		// example, a width of 1080 gives 1080 / 3.7 = 291.89 dp, which at density 3 becomes 875 px
		// after the int cast.
		mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				(float) (ScreenUtil.getScreenWidth(context) / 3.7),
				context.getResources().getDisplayMetrics());
		mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				(float) (ScreenUtil.getScreenHeight(context) / 6),
				context.getResources().getDisplayMetrics());
		serverSetPopupWindows = new ServerSetPopupWindows(context,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		getphoneSnoPopupWindows = new GetPhoneSnoPopupWindows(context,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
		setIsSaveCheckBoxShow();
	}
	@Override
	protected void setViews() {
		login.setOnClickListener(this);
		server_set.setOnClickListener(this);
		forgetpwd.setOnClickListener(this);	
		findViewById(R.id.getphoneno).setOnClickListener(this);
		
		txtPhone.setText(PreferUtil.getUserName(context));
		txtPassword.setText(PreferUtil.getUserPass(context));
		// startCheck runs during every setViews call and shows its dialog when a check fails.
		if (startCheck()) {
			String phone = txtPhone.getText().toString().trim();
			String pwd = txtPassword.getText().toString().trim();
			if (!StringTools.isBlank(phone) && !StringTools.isBlank(pwd)) {
			}
		}
	
	}
	
	@Override
	protected void getShowData() {
		
	}


	@Override
	protected void setViewsShow() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(LoginActivity.this);
	}

	
	/**
	 * 下载最新配置文件
	 */
	private void downLoadSConfigFile(){
		
		showProgressDlgNoReturn("配置信息更新中...");
		
		// The config file's path is fixed and appended to the file server base address.
		String fileUrl = ServerIPMgr.getFileServierIp()+"/updateFile/smgr/config/config.properties";
		HttpUtils http = new HttpUtils();
		// The path is final so the callback can load the config file from the same place it was
		// saved.
		final String targetPath = getFileCachePath(fileUrl);
		Log.i(LOG_TAG, "下载文件："+fileUrl);
		
		http.download(fileUrl, targetPath, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Log.i(LOG_TAG, "下载成功！");
				// The config is reloaded only on success. On failure the app moves on with
				// whatever config ServerCfgMgr already holds.
				ServerCfgMgr.getInstance().loadConfigInfo(targetPath);
				closeProgressDlg();
				toNextPage();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(LOG_TAG, "下载失败！");
				closeProgressDlg();
				toNextPage();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.i(LOG_TAG, "Loading: " + current + "/" + total + " : " + isUploading);
			}
		});
	}
	/**
	 * 获取文件的缓存路径
	 */
	private String getFileCachePath(String fileUrl){
		// The local name is taken from the URL. For example, ".../config/config.properties" gives
		// "config.properties", which lands at <external storage>/com/smgr/files/config.properties.
		// A URL ending in "/" falls back to a name made of the current time plus ".tmp".
		String fileName = getUrlFileName(fileUrl);
		if (StringTools.isBlank(fileName)){
			fileName = ""+System.currentTimeMillis()+".tmp";
		}
		String cacheP = "/com/smgr/files/";
		// The file goes under external storage when ImageCacheMgr reports an SD card, and under
		// the app's private files directory otherwise.
		if (ImageCacheMgr.IsSdCard()){
			File sdCardDir = Environment.getExternalStorageDirectory();
			if(!cacheP.startsWith(sdCardDir.getAbsolutePath())){
				cacheP = sdCardDir.getAbsolutePath()+cacheP;
			}
		}else{
			cacheP = getFilesDir().getAbsolutePath()+cacheP;
		}
		String fileAllPath = cacheP+fileName;
		File cPath = new File(cacheP);
		// The folder chain is created so the download has a place to write the file.
		if(!cPath.exists()){
			cPath.mkdirs();//创建目录
		}
		return fileAllPath;
	}
	private String getUrlFileName(String fileUrl){
		String imgName = "";
		
		
		int endIndex = fileUrl.lastIndexOf("/");
		if (endIndex>0 && endIndex <fileUrl.length()){
			imgName = fileUrl.substring(endIndex+1);
		}
		
		return imgName;
	}
	

}
