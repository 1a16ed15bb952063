/*
 * Declares the hooks a request runner calls: onPreExecute before sending, then onPostExecute with
 * response lines, success flag and error text.
 */
package com.cn.jaltania.android.core.communication.httpServiceClient;

import java.util.ArrayList;

/**
 * Http请求异步时回调函数
 */
public abstract class HttpServiceCallBack {
	protected  String URL = "";	
	/**
	 * 请求发送前调用
	 */
	public abstract void onPreExecute();
	public abstract void onPostExecute(ArrayList<String> returnObj, boolean sendResult, String errMsg);

}
