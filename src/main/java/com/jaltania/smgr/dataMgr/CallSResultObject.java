/*
 * Pairs a server reply's data object with its message text; the private no-arg constructor means
 * both are supplied together, and neither has a setter.
 */
package com.jaltania.smgr.dataMgr;

/**
 *  各视图呼叫服务端接口 的 服务器返回数据对象
 *
 */
public class CallSResultObject {
    // 返回的数据对象
    Object obj = null;


    // 返回信息
    String returnIfno = "";

    private CallSResultObject() {

    }

    public CallSResultObject(Object obj, String returnMsg) {
        this.obj = obj;
        this.returnIfno = returnMsg;
    }

    public Object getObj() {
        return obj;
    }


    public String getReturnIfno() {
        return returnIfno;
    }

}
