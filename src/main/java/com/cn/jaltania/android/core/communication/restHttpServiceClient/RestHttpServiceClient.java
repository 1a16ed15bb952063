/*
 * Starts REST requests against a base URL and delivers each reply to a caller's object by
 * reflection. Each public call builds a RestHttpServiceCBRunnable with a fresh client from
 * requestCallBack. That client copies the base URL, timeout and cache object and records the
 * target object and its pre and post method names. The copy is the runnable's callback, so its
 * onPreExecute and onPostExecute run on the request thread and look up and invoke those methods by
 * name.
 */
package com.cn.jaltania.android.core.communication.restHttpServiceClient;

import android.util.Log;

import com.cn.jaltania.android.com.Tools.StringTools;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 
 * @Description	异步调用rest服务
 *
 */
public class RestHttpServiceClient extends RestHttpServiceCallBack{
	public static final String REQUEST_TYPE_GET = "GET";
	
	String callPreExemethod;
	String callPostExemethod;
	Object callObj = null;
	/**
	 * When set, onPostExecute passes it to the post method as an extra argument, which changes the
	 * signature looked up.
	 */
	Object cacheObject = null;
	
	/**
	 * Calls are already synchronized on this instance; the lock is held only while a task is built
	 * and its thread started, not while the request runs.
	 */
	Object lock = new Object();
	//默认超时30秒
	int timeOut = 30*1000;
	
	private RestHttpServiceClient(){}
	
	public RestHttpServiceClient(String url){
		this.URL = url;
	}
	
	public RestHttpServiceClient(String url,int timeOut){
		this.URL = url;
		this.timeOut = timeOut;
	}
	
	public RestHttpServiceClient(String url,Object chObj,int timeOut){
		this.URL = url;
		this.timeOut = timeOut;
		this.cacheObject = chObj;
	}
	
	/**
	 * A client of its own for one request, so its reply goes to that request's target and methods.
	 */
	private RestHttpServiceClient requestCallBack(Object obj,String preMethod,String postMethod){
		RestHttpServiceClient callBack = new RestHttpServiceClient(URL, cacheObject, timeOut);
		callBack.callObj = obj;
		callBack.callPreExemethod = preMethod;
		callBack.callPostExemethod = postMethod;
		return callBack;
	}
	
	/**
	 * 以表单参数"params"post请求 URL+restMapPath
	 */
	public synchronized void callRestService(Object obj,String preMethod,String postMethod,String restMapPath,String params){
		Log.i("RestHttpServiceClient","preMethod : "+preMethod+"  postMethod:"+postMethod);
		synchronized (lock) {
			Map<String,Object> paramsMap = new HashMap<String,Object>();
			// The whole string goes as one form field named params; restMapPath is appended to URL
			// as is, so it must carry its own leading slash if one is needed.
			paramsMap.put("params", params);
			String restAllUrl = URL+restMapPath;
			RestHttpServiceCBRunnable task = new RestHttpServiceCBRunnable(restAllUrl,paramsMap, requestCallBack(obj, preMethod, postMethod));
			task.execute(timeOut);
		}
	}
	
	/**
	 * 将参数拼接到URL后以get请求 URL+restMapPath
	 */
	public synchronized void callRestService(Object obj,String preMethod,String postMethod,String restMapPath,Map<String,Object> paramsMap){
		Log.i("RestHttpServiceClient","preMethod : "+preMethod+"  postMethod:"+postMethod);
		synchronized (lock) {
			String restAllUrl = URL+restMapPath;
			String getParams = "";
			try {
				Iterator<Entry<String, Object>> it = paramsMap.entrySet().iterator();
				while(it.hasNext()){
					Entry<String, Object> entry = it.next();
					if(StringTools.isBlank(getParams)){
						// Values are URL-encoded and keys are not; for example {q: "a b"} gives
						// "?q=a+b". Pair order follows the map's iteration order, and a null map
						// or value throws NullPointerException out of this method.
						getParams = "?"+entry.getKey()+"="+URLEncoder.encode(entry.getValue().toString(), "utf-8");
					}else{
						getParams += "&"+entry.getKey()+"="+URLEncoder.encode(entry.getValue().toString(), "utf-8");
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If encoding fails, the query is dropped and the request goes to the bare path.
				getParams = "";
			}
			if(!StringTools.isBlank(getParams)){
				restAllUrl = restAllUrl+getParams;
			}
			RestHttpServiceCBRunnable task = new RestHttpServiceCBRunnable(restAllUrl, requestCallBack(obj, preMethod, postMethod), RestHttpServiceCBRunnable.REQUEST_TYPE_GET);
			task.execute(timeOut);
		}
	}
	
	public synchronized void doGetRequest(Object obj,String preMethod,String postMethod){
		
		RestHttpServiceCBRunnable task = new RestHttpServiceCBRunnable(URL, requestCallBack(obj, preMethod, postMethod), RestHttpServiceCBRunnable.REQUEST_TYPE_GET);
		task.execute(timeOut);
	}
	
	public synchronized void doPostRequest(Object obj,String preMethod,String postMethod){
		
		RestHttpServiceCBRunnable task = new RestHttpServiceCBRunnable(URL, requestCallBack(obj, preMethod, postMethod), RestHttpServiceCBRunnable.REQUEST_TYPE_POST);
		task.execute(timeOut);
	}
	
	public synchronized void doPostRequest(Object obj,Map<String,Object> paramsMap,String preMethod,String postMethod){
		
		RestHttpServiceCBRunnable task = new RestHttpServiceCBRunnable(URL, paramsMap, requestCallBack(obj, preMethod, postMethod));
		task.execute(timeOut);
	}
	
	public synchronized void doPostJson(Object obj,JSONObject jsnoObj,String preMethod,String postMethod){
		
		RestHttpServiceCBRunnable task = new RestHttpServiceCBRunnable(URL, jsnoObj, requestCallBack(obj, preMethod, postMethod));
		task.execute(timeOut);
	}

	@Override
	public synchronized void onPreExecute() {
		if(callObj!=null&&callPreExemethod!=null&&callPreExemethod.trim().length()>0){
			try{
					// getMethod finds only public methods, here one taking no arguments; a missing
					// method is printed and ignored, so the request still runs.
					Method exceuteMethod = callObj.getClass().getMethod(callPreExemethod);
					exceuteMethod.invoke(callObj);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void onPostExecute(ArrayList<String> returnObj, boolean sendResult,String errMsg) {
		if(callObj!=null&&callPostExemethod!=null&&callPostExemethod.length()>0){
			try{
					//有缓存的传入缓存
					if(cacheObject!=null){
						// The flag arrives boxed, and getMethod matches Boolean.class exactly, so
						// the target method must declare Boolean, not boolean. Its parameters are
						// (ArrayList, Object, Boolean, String) with a cache object and (ArrayList,
						// Boolean, String) without one.
						Method exceuteMethod = callObj.getClass().getMethod(callPostExemethod,ArrayList.class,Object.class,Boolean.class,String.class);
						exceuteMethod.invoke(callObj, returnObj,cacheObject,sendResult,errMsg);
					}else{
						Method exceuteMethod = callObj.getClass().getMethod(callPostExemethod,ArrayList.class,Boolean.class,String.class);
						exceuteMethod.invoke(callObj, returnObj,sendResult,errMsg);
					}
					
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

}
