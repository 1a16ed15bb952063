/*
 * Carries a request result between a screen and the server call: the result object, a function
 * code, success and failure message codes, and a special failure text. The constructors fill
 * different subsets, and any field a constructor does not set keeps its default; e.g. new
 * ComCacheObject("x") leaves obj null and the message codes at 300001 and 300002. functionId is
 * set only through its setter.
 */
package com.jaltania.smgr.dataMgr;

/**
 * 公共缓存对象
 * 各界面向服务器发送请求结果时使用的缓存
 */
public class ComCacheObject {

    /**
     * 缓存对象，不能去除属性修饰 public
     */
    public Object obj = null;
    /**
     * 功能编码
     */
    public String functionId = "";

    /**
     * 成功消息编码，不能去除属性修饰 public
     */
    public int okMsgId = 300001;
    /**
     * 失败消息编码，不能去除属性修饰 public
     */
    public int ngMsgId = 300002;

    /**
     * 特殊失败错误信息
     */
    public String falseMsg = "";

    private ComCacheObject() {

    }

    public ComCacheObject(Object obj) {
        this.obj = obj;
    }

    public ComCacheObject(Object obj, int okMsgId, int ngMsgId) {
        this.obj = obj;
        this.okMsgId = okMsgId;
        this.ngMsgId = ngMsgId;

    }

    public ComCacheObject(Object obj, String falseMsg) {
        this.obj = obj;
        this.falseMsg = falseMsg;
    }

    public ComCacheObject(Object obj, String falseMsg, int okMsgId, int ngMsgId) {
        this.obj = obj;
        this.falseMsg = falseMsg;
        this.okMsgId = okMsgId;
        this.ngMsgId = ngMsgId;
    }

    public ComCacheObject(String falseMsg) {
        this.falseMsg = falseMsg;
    }

    public ComCacheObject(String falseMsg, int okMsgId, int ngMsgId) {
        this.falseMsg = falseMsg;
        this.okMsgId = okMsgId;
        this.ngMsgId = ngMsgId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    @Override
    public String toString() {
        // Prints each field on its own CRLF-separated line; functionId is left out.
        return "{\r\n obj = " + obj + "\r\n OkMsgId = " + okMsgId + "\r\n" +
                " NgMsgId = " + ngMsgId + "\r\n FalseMsg = " + falseMsg + "\r\n }";
    }
}
