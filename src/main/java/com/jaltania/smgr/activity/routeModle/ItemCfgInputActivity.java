/*
 * Loads one item's configuration into seven text fields and sends the edited values back.
 * getParentParas reads the item id and name from the launching intent and at once asks
 * StartDataMgr for the stored configuration. Replies come back as Handler messages to
 * OnReceiveHandlerMsg, where code 300003 fills the fields and keeps the returned object in
 * cofgInfo. The submit button builds a new ItemConfig from the fields, carrying over cofgInfo's id
 * when one was loaded. Code 300001 then turns the reply into either a success toast and finish, or
 * an error dialog.
 */
package com.jaltania.smgr.activity.routeModle;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.ComBaseAct;
import com.jaltania.smgr.dataEntry.bean.Item.ItemConfig;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.util.ArrayList;

public class ItemCfgInputActivity extends ComBaseAct implements
        View.OnClickListener {

    public static final int MSG_SEND_IMG_END = 200004;

    private Button btn_submit;
    private EditText allowanceForeman,allowanceDeputySupervisor
    ,attendance, ricePaste, complement
    ,examinationBase,remark;

    /**
     * Holds the configuration from the last fetch. It is null before any reply and after a 300004
     * reply, and then submitData sends the record without an id.
     */
    private ItemConfig cofgInfo=null;
    private ArrayList<EditText> inputEditText = new ArrayList<EditText>();

    @Override
    protected void findViews() {
        super.findViews();
        allowanceForeman = (EditText) findViewById(R.id.allowanceForeman);
        inputEditText.add(allowanceForeman);
        allowanceDeputySupervisor = (EditText) findViewById(R.id.allowanceDeputySupervisor);
        inputEditText.add(allowanceDeputySupervisor);
        attendance = (EditText) findViewById(R.id.attendance);
        inputEditText.add(attendance);
        ricePaste = (EditText) findViewById(R.id.ricePaste);
        inputEditText.add(ricePaste);
        complement = (EditText) findViewById(R.id.complement);
        inputEditText.add(complement);
        examinationBase = (EditText) findViewById(R.id.examinationBase);
        inputEditText.add(examinationBase);
        remark = (EditText) findViewById(R.id.remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void setViews() {
        initSetSpData();
        tv_head.setText(itemName);
        btn_submit.setOnClickListener(this);
    }

    /**
     * A null cfg leaves the fields holding whatever they already show, so a failed parse does not
     * clear earlier input.
     */
    private void initEditData(ItemConfig cfg) {
        if (cfg != null) {
            allowanceForeman.setText(cfg.getAllowanceForeman());
            allowanceDeputySupervisor.setText(cfg.getAllowanceDeputySupervisor());
            attendance.setText(cfg.getAttendance());
            ricePaste.setText(cfg.getRicePaste());
            complement.setText(cfg.getComplement());
            examinationBase.setText(cfg.getExaminationBase());
            remark.setText(cfg.getRemark());
        }
    }

    private void initSetSpData() {

    }

    // 获得要显示的数据
    protected void getShowData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    protected void setViewsShow() {

    }

    protected int getLayoutId() {
        return R.layout.item_cfg_input;
    }

    protected BaseViewDataMgr getViewDataMgr() {
        return StartDataMgr.initDataMgr(this);
    }

    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {

            // The reply body is parsed as a Boolean. Only a non-null true counts as success; a
            // blank body, false or a null parse result all lead to the same failure dialog.
            case 300001:
                closeProgressDlg();
                    if (!StringTools.isBlank(msg.obj.toString())) {
                        Boolean r = (Boolean) StartDataMgr.dataStr2Object(msg.obj.toString(), Boolean.class);
                        // The null check has to come first, because comparing the Boolean with
                        // true unboxes it.
                        if (r != null && r == true) {
                            Toast.makeText(context,"提交成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            showErrorDialog("数据提交失败！");
                        }
                    } else {
                        showErrorDialog("数据提交失败！");
                    }
                break;
            // The text carried in the message is shown as the error, and the progress dialog is
            // closed first.
            case 300002:
                closeProgressDlg();
                showErrorDialog(msg.obj.toString());
                break;
            case 300003:
                closeProgressDlg();
                cofgInfo = (ItemConfig) StartDataMgr.dataStr2Object(msg.obj.toString(),ItemConfig.class);
                initEditData(cofgInfo);
                break;
            // Dropping cofgInfo means a later submit goes out with no id.
            case 300004:
                closeProgressDlg();
                cofgInfo = null;
                break;
            default:
                break;
        }
    }

    /**
     * Only the item id and company id are sent; the answer arrives later as a 300003 or 300004
     * message, and either one closes this progress dialog.
     */
    private void getItemCfgInfo() {
        ItemConfig cm = new ItemConfig();
        cm.setItemId(itemId);
        cm.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());
        StartDataMgr.getInstance().getItemCfgInfo(cm);
        showProgressDlg("数据取得中...");
    }

    String itemId = "";
    String itemName = "";
    @Override
    protected void getParentParas() {
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // defaults; the fetch below then goes out with that null item id.
        itemId = getIntent().getStringExtra("ITEM_ID");
        itemName= getIntent().getStringExtra("ITEM_NAME");
        Log.i(LOG_TAG, "itemId = " + itemId);
        Log.i(LOG_TAG, "itemName = " + itemName);
        getItemCfgInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitData();
                break;
            default:
                break;
        }
    }

    /**
     * Each field is sent as typed, empty strings included, along with the current user's id and
     * company id. The progress dialog stays open until a 300001 or 300002 reply closes it.
     */
    private void submitData() {
        showProgressDlgNoReturn("数据提交中...");
        ItemConfig sdata = new ItemConfig();
        // The id is copied only when an earlier fetch returned a configuration; otherwise the
        // record has no id.
        if(cofgInfo!=null)
            sdata.setId(cofgInfo.getId());
        sdata.setItemId(itemId);
        sdata.setUserid(StartDataMgr.getInstance().getUserInfo().getUserid());
        sdata.setCompanyid(StartDataMgr.getInstance().getUserInfo().getCompanyid());

        sdata.setAllowanceForeman(allowanceForeman.getText().toString());
        sdata.setAllowanceDeputySupervisor(allowanceDeputySupervisor.getText().toString());
        sdata.setAttendance(attendance.getText().toString());
        sdata.setRicePaste(ricePaste.getText().toString());
        sdata.setComplement(complement.getText().toString());
        sdata.setExaminationBase(examinationBase.getText().toString());
        sdata.setRemark(remark.getText().toString());
        StartDataMgr.getInstance().addItemCfgInfo(sdata);
    }

    private boolean confirmInput() {
        boolean r = true;
        String msg = "";
        if (!r) {
            showErrorDialog(msg);
        }
        return r;
    }
}
