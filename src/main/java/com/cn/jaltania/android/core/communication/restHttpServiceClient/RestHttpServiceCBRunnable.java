/*
 * Runs one HTTP request on a thread of its own and reports the outcome through a
 * RestHttpServiceCallBack. The constructor picks the request type and body: none, form fields from
 * paramsMap, or a JSON object. execute starts a thread whose run calls onPreExecute, then up to
 * three attempts through doSendMsgToWS, then onPostExecute. The send methods share state with the
 * retry loop: each sets sendResult, fills returnStr with the reply and sets errMsg on failure, and
 * the loop stops at the first attempt that leaves sendResult true. Both callbacks run on the
 * worker thread, not on the caller's.
 */
package com.cn.jaltania.android.core.communication.restHttpServiceClient;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RestHttpServiceCBRunnable implements Runnable{

	/**
	 * Values of request_type; doSendMsgToWS picks a send method by them, and any other value sends
	 * nothing.
	 */
	public static final int REQUEST_TYPE_GET = 0;
	public static final int REQUEST_TYPE_POST_JSON = 2;
	public static final int REQUEST_TYPE_POST = 3;
	public static final int REQUEST_TYPE_POST_PARAM = 4;

	private String LOG_TAG = RestHttpServiceCBRunnable.class.getSimpleName();
	private RestHttpServiceCallBack callBack = null;
	private String url    = "";
	private boolean sendResult = true;
	/**
	 * Reply body collected by the send methods and handed to the callback as this same list; GET
	 * and plain POST add one entry per line, while the two HttpClient posts add the whole body as
	 * one entry.
	 */
	private ArrayList<String> returnStr = new ArrayList<String>();
	
	private String errMsg = "";
	private JSONObject jsnoObj = null;
	private Map<String,Object> paramsMap;
	private int request_type = REQUEST_TYPE_GET;//请求方式,默认为GET
	//默认超时30秒
	int timeOut = 30*1000;

	/**
	 * With three attempts and a 500 ms pause after each, a request that fails every time sleeps
	 * about 1.5 s in total on top of its own timeouts.
	 */
	private static final int RETRY_WAIT_TIME = 500;//每次请求间隔时间
	private static final int RETRT_NUMBER = 3;//最大重发次数
	private int reTryNo = 0;//当前重发次数


	public RestHttpServiceCBRunnable(String url,RestHttpServiceCallBack callBack,int request_type){
		this.url = url;
		this.callBack = callBack;
		this.request_type = request_type;
	}

	public RestHttpServiceCBRunnable(String url,String filePath,Map<String,Object> paramsMap,RestHttpServiceCallBack callBack){
		this.url = url;
		this.callBack = callBack;
		this.paramsMap = paramsMap;
	}
	
	/**
	 * Also copies each entry into jsnoObj with its value turned to a string; a null value throws
	 * NullPointerException from this constructor, since only JSONException is caught.
	 * doPostWithParams builds its form body from paramsMap itself.
	 */
	public RestHttpServiceCBRunnable(String url,Map<String,Object> paramsMap,RestHttpServiceCallBack callBack){
		this.url = url;
		this.callBack = callBack;
		this.paramsMap = paramsMap;
		this.request_type = REQUEST_TYPE_POST_PARAM;
		jsnoObj = new JSONObject();
		Set<Entry<String, Object>> set = paramsMap.entrySet();
		Iterator<Entry<String,Object>> it = set.iterator();
		while(it!=null&&it.hasNext()){
			Entry<String, Object> entry = it.next();
			
			try {
				jsnoObj.put(entry.getKey(), entry.getValue().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	

	public RestHttpServiceCBRunnable(String url,JSONObject jsnoObj,RestHttpServiceCallBack callBack){
		this.url = url;
		this.callBack = callBack;
		this.jsnoObj = jsnoObj;
		this.request_type = REQUEST_TYPE_POST_JSON;
	}

	/**
	 * For example, if the first attempt throws and the second gets a reply, doSendMsgToWS runs
	 * twice and the callback sees sendResult true. The pause runs after every attempt, the last
	 * one too, so even a success waits 500 ms before onPostExecute.
	 */
	private void doInBackground(){
		Log.i(LOG_TAG, "URL:"+url);
		reTryNo = 0;
		sendResult = false;
		while(!sendResult&&reTryNo<RETRT_NUMBER){
			Log.i(LOG_TAG, "第"+(reTryNo+1)+"发送");
			this.doSendMsgToWS();
			reTryNo++;
			try {
				Thread.sleep(RETRY_WAIT_TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送请求
	 */
	private void doSendMsgToWS(){
		Log.i(LOG_TAG, "URL:"+url);

		// An unknown request_type leaves sendResult false, so all three attempts are used and
		// errMsg keeps whatever it held before.
		switch(request_type){
		case REQUEST_TYPE_GET:// Get 请求
			doGetRequest();
			break;
		case REQUEST_TYPE_POST_JSON://post json
			doPostJson();
			break;
		case REQUEST_TYPE_POST_PARAM:
			doPostWithParams();
			break;
		case REQUEST_TYPE_POST:// Post 请求
			doPostRequest();
			break;
		}
	}

	/**
	 * Clearing returnStr at the start of each attempt keeps lines from a failed attempt out of the
	 * result. The connect and read timeouts are both timeOut. A non-2xx status makes
	 * getInputStream throw, which is recorded as errMsg and retried.
	 */
	private void doGetRequest(){
		sendResult = false;
		returnStr.clear();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setRequestProperty("User-Agent", "Android");
			conn.connect();
			// 取得inputStream，并进行读取
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF8"));
			String line = "";
			// 将返回的结果转成字符串输出
			while ((line = reader.readLine()) != null) {
				Log.v("dp2", "行=" + line);
				returnStr.add(line);
			}
			reader.close();
			is.close();
			sendResult = true;
		} catch (Exception e) {
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;
			errMsg = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.e(LOG_TAG, "送信返回："+returnStr);
	}
	
	/**
	 * Sends no request body. Uses fixed 60 s connect and read timeouts instead of timeOut.
	 */
	private void doPostRequest(){
		sendResult = false;
		returnStr.clear();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(60*1000);
			conn.setReadTimeout(60*1000);
			conn.setRequestProperty("User-Agent", "Android");
			conn.connect();
			// 取得inputStream，并进行读取
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF8"));
			String line = "";
			// 将返回的结果转成字符串输出
			while ((line = reader.readLine()) != null) {
				Log.v("dp2", "行=" + line);
				returnStr.add(line);
			}
			reader.close();
			is.close();
			sendResult = true;
		} catch (Exception e) {
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;
			errMsg = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.e(LOG_TAG, "送信返回："+returnStr);
	}

	/**
	 * 发送json请求
	 */
	private void doPostJson(){

		// Success means status exactly 200, so a 201 or 204 leaves sendResult false and errMsg
		// unchanged, and the loop retries.
		sendResult = false;
		HttpClient httpClient = null;
		try {
			Log.i(LOG_TAG, "送信开始");
			Log.i(LOG_TAG, "URL:"+url);
			Log.i(LOG_TAG, "Data:"+jsnoObj.toString());
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);//设置连接超时时间  
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);//设置传输超时时间  
			HttpPost request = new HttpPost(url);

			// The JSON text is sent as a UTF-8 string entity.
			StringEntity se = new StringEntity(jsnoObj.toString(), HTTP.UTF_8);
			request.setEntity(se);


			HttpResponse httpResponse = httpClient.execute(request);
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				sendResult = true;
				returnStr.add(EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8));
			}

			Log.i(LOG_TAG, "送信结束");
		} catch (Exception e) {
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;
			errMsg = "通讯失败，请检查网络！";
		} finally {
			if (httpClient != null) {
				// Shutting down the connection manager releases this attempt's connections; each
				// attempt builds a new DefaultHttpClient.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 以表单参数发送post请求
	 */
	private void doPostWithParams(){

		sendResult = false;
		HttpClient httpClient = null;
		try {
			Log.i(LOG_TAG, "送信开始");
			Log.i(LOG_TAG, "URL:"+url);
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);//设置连接超时时间  
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);//设置传输超时时间  
			HttpPost request = new HttpPost(url);
			// With a null paramsMap the POST goes out with no body; a null value in the map throws
			// NullPointerException, caught below as a failed attempt.
			if (null != paramsMap){
				Set<Entry<String, Object>> set = paramsMap.entrySet();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				Iterator<Entry<String,Object>> it = set.iterator();
				while(it!=null&&it.hasNext()){
					Entry<String, Object> entry = it.next();
					params.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
				}
				
				UrlEncodedFormEntity paraEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			
				request.setEntity(paraEntity);
				
				
			}
			HttpResponse httpResponse = httpClient.execute(request);
			int code = httpResponse.getStatusLine().getStatusCode();
			if(code == 200){
				sendResult = true;
				
				String returnInfo = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
				Log.i(LOG_TAG, "http:返回信息："+returnInfo);
				returnStr.add(returnInfo);
			}else{
				// For example, a 500 reply gives an errMsg beginning "500:"; unlike the exception
				// path, this keeps the status code.
				errMsg = code+":通讯失败，请检查网络！";
				Log.e(LOG_TAG, errMsg);
			}
			Log.i(LOG_TAG, "送信结束");
		} catch (Exception e) {
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;
			errMsg = "通讯失败，请检查网络！";
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	private void onPostExecute(){
		Log.i(LOG_TAG, "送信结果处理");
		try {
			Log.i(LOG_TAG, "送信结果:"+sendResult);
			// Any exception from the callback is caught here, so it ends the worker thread quietly
			// instead of propagating out of run.
			callBack.onPostExecute(returnStr, sendResult,errMsg);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(LOG_TAG, "返回处理异常");
		}
	}
	
	//启动线程
	public void execute(int timeOut) {
		// timeOut is stored before the thread starts, so the send methods see the value; each call
		// starts another thread and another full request.
		this.timeOut = timeOut;
		Thread task = new Thread(this);
		task.start();
	}

	@Override
	public void run() {
		// onPreExecute also runs on the worker thread, before the first attempt; a null callBack
		// throws here before any request is sent.
		callBack.onPreExecute();
		this.doInBackground();
		this.onPostExecute();
	}

}
