/*
 * Password change screen. checkInput validates the three fields in order and, when all pass,
 * builds a Login holding the user name, the new password and the old password. dosubmitMyinfo
 * sends it through updataPwd and waits for a handler message: on 300001 the locally saved password
 * and the session password are updated when the name matches the stored user, and 300002 reports
 * failure. The screen extends BaseActivity directly, so it looks up and wires its own title bar.
 */
package com.jaltania.smgr.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseActivity;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataEntry.bean.Login;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.PreferUtil;

/**
 * 
 * 修改密码
 * 
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_submit, btn_cancle;
	private EditText user_name, old_pwd, new_pwd;
	private ImageButton leftBtn, rigthBtn;
	private TextView title;
	/**
	 * Built only when validation passes and read by the success handler, so a 300001 reply depends
	 * on a prior successful checkInput.
	 */
	private Login userInfo;

	/**
	 * Checks run in order and stop at the first failure, which shows a dialog and returns false;
	 * inputs are trimmed first, so an old password of " abc " and a new one of "abc" count as the
	 * same and are rejected.
	 */
	private boolean checkInput() {
		boolean ret = false;
		String username = user_name.getText().toString().trim();
		String oldpwd = old_pwd.getText().toString().trim();
		String newpwd = new_pwd.getText().toString().trim();
		if (StringTools.isBlank(username)) {
			showAlertDialog(null, "请输入用户登录名！");
		} else if (StringTools.isBlank(oldpwd)) {
			showAlertDialog(null, "请输入原密码！");
		} else if (StringTools.isBlank(newpwd)) {
			showAlertDialog(null, "请输入新密码！");
		} else if (newpwd.equals(oldpwd)) {
			showAlertDialog(null, "输入新密码和原密码一样！");
		} else if (((StartDataMgr)viewDataMgr).getUserInfo() != null // 未登录时由服务器校验原密码
				&& !oldpwd.equals(((StartDataMgr)viewDataMgr).getUserInfo().getPwds())) {
			showAlertDialog(null, "原密码错误！");
		} else {
			userInfo = new Login();
			userInfo.setNames(username);
			userInfo.setPwds(newpwd);
			userInfo.setPwdsOld(oldpwd);
			ret = true;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			dosubmitMyinfo();
			break;
		// The back arrow and the cancel button both close the screen without sending anything.
		case R.id.left_btn:
		case R.id.btn_cancle:
			finish();
			break;
		}
	}

	private void dosubmitMyinfo() {
		if (checkInput()) {
			((StartDataMgr)viewDataMgr).updataPwd(userInfo);
			showProgressDlgNoReturn("提交中....");
		}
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
			if (userInfo.getNames().equals(PreferUtil.getUserName(context))) {// 本机保存的用户：更新保存的密码和当前会话
				PreferUtil.saveUserPass(context, userInfo.getPwds());
				if (((StartDataMgr)viewDataMgr).getUserInfo() != null) ((StartDataMgr)viewDataMgr).getUserInfo().setPwds(userInfo.getPwds());
			}
			Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 300002:
			closeProgressDlg();
			Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void findViews() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		user_name = (EditText) findViewById(R.id.txt_username);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		leftBtn = (ImageButton) findViewById(R.id.left_btn);
		rigthBtn = (ImageButton) findViewById(R.id.riget_btn);
		title = (TextView) findViewById(R.id.tv_head);
	}

	@Override
	protected void setViews() {
		// The right title-bar button is not used on this screen.
		rigthBtn.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		btn_submit.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		title.setText("修改密码");
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.change_pwdt;
	}

}
