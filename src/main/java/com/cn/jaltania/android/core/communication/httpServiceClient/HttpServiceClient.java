package com.cn.jaltania.android.core.communication.httpServiceClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http请求服务客户端
 */
public class HttpServiceClient extends HttpServiceCallBack {
	/**
	 * These three hold only the newest request's target. A request started before an earlier one
	 * finishes makes both report to the newest target.
	 */
	Object callObj;
	String callPreExemethod;// 前处理回调函数名称
	String callPostExemethod;// 后处理回调函数名称
	Object lock = new Object();

	/**
	 * Every request from this client goes to this one URL.
	 */
	public HttpServiceClient(String url) {
		super();
		this.URL = url;

	}

	/**
	 * 发送普通get请求
	 * @param obj 回调函数所在对象
	 * @param preMethod 前处理方法名称
	 * @param postMethod 后处理方法名称
	 *  
	 */
	public synchronized void doGetRequest(Object obj, String preMethod, String postMethod) {
		// All public methods lock this client, so starting a request waits while a callback is
		// running.
		callObj = obj;
		callPreExemethod = preMethod;
		callPostExemethod = postMethod;
		HttpServiceCBRunnable task = new HttpServiceCBRunnable(URL, this,HttpServiceCBRunnable.REQUEST_TYPE_GET);
		task.execute();
	}

	/**
	 * 发送普通POST请求
	 * @param obj 回调函数所在对象
	 * @param preMethod 前处理方法名称
	 * @param postMethod 后处理方法名称
	 */
	public synchronized void doPostRequest(Object obj, String preMethod, String postMethod) {
		callObj = obj;
		callPreExemethod = preMethod;
		callPostExemethod = postMethod;
		HttpServiceCBRunnable task = new HttpServiceCBRunnable(URL, this,HttpServiceCBRunnable.REQUEST_TYPE_POST);
		task.execute();
	}
	
	/**
	 * 发送POST请求，参数以实体方式传递
	 * @param obj
	 * 			回调函数所在对象
	 * @param paramsMap
	 * 			参数map
	 * @param preMethod
	 * 			前处理方法名称
	 * @param postMethod
	 * 			后处理方法名称
	 */
	public synchronized void doPostRequest(Object obj, Map<String, Object> paramsMap,  String preMethod, String postMethod) {
		callObj = obj;
		callPreExemethod = preMethod;
		callPostExemethod = postMethod;
		HttpServiceCBRunnable task = new HttpServiceCBRunnable(
				URL, paramsMap, this);
		task.execute();
	}

	/**
	 * 发送上传文件请求
	 * @param obj 回调函数所在对象
	 * @param filePath  文件路径
	 * @param preMethod 前处理方法名称
	 * @param postMethod 后处理方法名称
	 */
	public synchronized void doUploadFile(Object obj, String filePath, String preMethod, String postMethod) {
		callObj = obj;
		callPreExemethod = preMethod;
		callPostExemethod = postMethod;
		HttpServiceCBRunnable task = new HttpServiceCBRunnable(
				URL, filePath, this);
		task.execute();
	}
	
	/**
	 * 上传文件的post请求，并且带参数
	 * @param obj 回调函数所在对象
	 * @param filePath  文件路径
	 * @param preMethod 前处理方法名称
	 * @param postMethod 后处理方法名称
	 */
	public synchronized void doUploadFile(Object obj,Map<String, Object> paramsMap, String filePath, String preMethod, String postMethod) {
		callObj = obj;
		callPreExemethod = preMethod;
		callPostExemethod = postMethod;
		HttpServiceCBRunnable task = new HttpServiceCBRunnable(
				URL, filePath, paramsMap, this);
		task.execute();
	}
	
	/**
	 * 上传JSON数据
	 * @param obj 回调函数所在对象
	 * @param jsnoObj 请求数据参数
	 * @param preMethod 前处理方法名称
	 * @param postMethod 后处理方法名称
	 */
	public synchronized void doPostJson(Object obj, JSONObject jsnoObj, String preMethod, String postMethod) {
		callObj = obj;
		callPreExemethod = preMethod;
		callPostExemethod = postMethod;
		HttpServiceCBRunnable task = new HttpServiceCBRunnable(
				URL, jsnoObj, this );
		task.execute();
		
	}
	
	/**
	 * 异步前处理，在启动服务前运行的程序
	 */
	@Override
	public synchronized void onPreExecute() {
		
		// The named method must be public and take no arguments, since getMethod finds only public
		// methods; a blank name skips the call. Errors, including ones thrown by the method
		// itself, are only printed.
		if (callObj != null && callPreExemethod != null
				&& callPreExemethod.trim().length() > 0) {
			try {
				Method exceuteMethod = callObj.getClass().getMethod(
						callPreExemethod);
				exceuteMethod.invoke(callObj);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 异步后处理，在服务请求返回数据后执行（反射机制），服务方法内不能直接操作界面元素
	 */
	@Override
	public synchronized void onPostExecute(ArrayList<String> returnObj, boolean sendResult, String errMsg) {
		
		// Unlike onPreExecute the name is not trimmed, so a name of only spaces fails the lookup
		// and the error is only printed.
		if (callObj != null && callPostExemethod != null
				&& callPostExemethod.length() > 0) {
			try {
				// Parameter types must match exactly: (ArrayList, Boolean, String), using the
				// wrapper Boolean rather than boolean. sendResult is boxed on invoke.
				Method exceuteMethod = callObj.getClass().getMethod(
						callPostExemethod, ArrayList.class, Boolean.class, String.class);
				exceuteMethod.invoke(callObj, returnObj, sendResult, errMsg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	
}
