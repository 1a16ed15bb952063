/*
 * Callback a request task calls before sending and after, with reply lines, success flag and error
 * message.
 */
package com.cn.jaltania.android.core.communication.restHttpServiceClient;

import java.util.ArrayList;

public abstract class RestHttpServiceCallBack {
	
	protected String URL = "";
	
	public abstract void onPreExecute();

	public abstract void onPostExecute(ArrayList<String> returnObj,boolean excuteSuccess,String errMsg);

}
