/*
 * Base for data managers that report to an owning activity interface by posting android.os.Message
 * objects to the handler from parentActIf.getParentHander(); the send overloads differ only in
 * which of what, arg1, arg2 and obj they fill. Subclasses must set parentActIf, for example in
 * reSetParentActDataMgrIF, before sending, since every overload dereferences it.
 */
package com.cn.jaltania.android.core.dataMgr;

import android.content.Context;
import android.os.Message;

import com.cn.jaltania.android.core.ActivDataMgrIF;

/**
 * 数据管理器
 *
 */
public abstract class BaseViewDataMgr {

    protected ActivDataMgrIF parentActIf;

    protected Context context;

    /**
     * Starts at -1 until setTaskId assigns a value.
     */
    protected int taskId = -1;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * 重新设置ParentAct
     */
    public abstract void reSetParentActDataMgrIF(ActivDataMgrIF activDataMgrIf);

    protected void sendMsgToParentAct(int msg_what) {
        Message msg = new Message();
        msg.what = msg_what;
        parentActIf.getParentHander().sendMessage(msg);
    }

    protected void sendMsgToParentAct(int msg_what, Object msg_obj) {
        Message msg = new Message();
        msg.what = msg_what;
        msg.obj = msg_obj;
        parentActIf.getParentHander().sendMessage(msg);
    }

    protected void sendMsgToParentAct(Message msg) {
        parentActIf.getParentHander().sendMessage(msg);
    }

    protected void sendMsgToParentAct(int msg_what, int arg1, int arg2, Object msg_obj) {
        Message msg = new Message();
        msg.what = msg_what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = msg_obj;
        parentActIf.getParentHander().sendMessage(msg);
    }

}
