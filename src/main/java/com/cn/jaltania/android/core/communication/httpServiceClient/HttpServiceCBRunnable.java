/*
 * Runs one HTTP request on a background thread and reports the outcome to a callback. execute
 * starts a new thread whose run calls the callback's onPreExecute, then doInBackground, then
 * onPostExecute. The constructor used fixes request_type, and doSendMsgToWS uses it to choose one
 * of five senders: GET, bodiless POST, form POST, JSON POST or multipart upload. The senders and
 * the retry loop share the fields sendResult, returnStr and errMsg. Each sender first sets
 * sendResult to false, adds response text to returnStr, and sets errMsg when it fails.
 */
package com.cn.jaltania.android.core.communication.httpServiceClient;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * http获取服务数据(异步)
 */
public class HttpServiceCBRunnable implements Runnable{
	private String LOG_TAG = "HttpServiceCBRunnable";
	/**
	 * Every constructor sets this, and run calls it with no null check, so it must be non-null.
	 */
	private HttpServiceCallBack callBack = null;
	private String url = "";
	/**
	 * Shared between the retry loop and every sender. A sender sets it to true only after it has
	 * read the whole response, or, for the HttpClient senders, only on status 200.
	 */
	private boolean sendResult = true;
	/**
	 * The HttpURLConnection senders add one element per response line. The HttpClient senders add
	 * the whole body as a single element. This same list object is handed to the callback.
	 */
	private ArrayList<String> returnStr = new ArrayList<String>();
	/**
	 * Holds an empty string until a failure. GET and plain POST store the exception's toString;
	 * the other senders store a fixed network-failure text, with the status code in front when the
	 * server answered with a status other than 200.
	 */
	private String errMsg = "";
	/**
	 * Only the part after the last '/' is sent as the file name. With no '/', lastIndexOf returns
	 * -1 and the whole string is used.
	 */
	private String uploadFile = "";// 待上传的文件全路径

	/**
	 * Only the JSON constructor sets this. doPostJson calls toString on it, so it must be non-null
	 * for that request type.
	 */
	private JSONObject jsnoObj = null;//发送数据参数

	public static final int REQUEST_TYPE_GET = 0;//普通GET请求
	public static final int REQUEST_TYPE_POST_UPLOADFILE = 1;//POST请求，上传文件
	public static final int REQUEST_TYPE_POST_JSON = 2;//以json格式直接传参
	public static final int REQUEST_TYPE_POST = 3;//普通POST请求
	public static final int REQUEST_TYPE_POST_PARAM = 4;//POST 请求带参数
	/**
	 * A value outside 0..4 matches no case in the switch, so each attempt sends nothing and
	 * sendResult stays false.
	 */
	private int request_type = REQUEST_TYPE_GET;//请求类型:默认为 REQUEST_TYPE_GET

	/**
	 * This counts total attempts, not extra retries: with 3, the request is sent at most three
	 * times.
	 */
	private static final int RETRT_NUMBER = 3;// 重发次数
	private static final int RETRY_WAIT_TIME = 500;// 重发间隔时间,毫秒

	private int reTryNo = 0;// 重试次数
	/**
	 * May be null. The form POST then has no body, and the upload sends only the file and its
	 * name. Values are sent through toString, so a null value in the map throws and counts as a
	 * failed attempt.
	 */
	private Map<String, Object> paramsMap;// 参数

	/**
	 * 指定请求类型的构造函数
	 *
	 * @param url
	 *            服务器地址
	 * @param callBack
	 *            回调对象
	 * @param request_type
	 *            请求类型
	 */
	public HttpServiceCBRunnable(String url, HttpServiceCallBack callBack,int request_type) {
		// This constructor sets no body data, so it suits GET and plain POST, which send none.
		super();
		this.url = url;
		this.callBack = callBack;
		this.request_type = request_type;
	}

	/**
	 * 上传文件post请求
	 *
	 * @param url
	 * @param filePath
	 * @param callBack
	 */
	public HttpServiceCBRunnable(String url, String filePath,
			HttpServiceCallBack callBack) {
		// No paramsMap is given, so the multipart upload carries only the file-name part and the
		// file.
		super();
		this.url = url;
		this.callBack = callBack;
		this.uploadFile = filePath;
		this.request_type = REQUEST_TYPE_POST_UPLOADFILE;

	}

	/**
	 * 上传文件post请求，同时直接传参
	 *
	 * @param url
	 * @param filePath
	 * @param callBack
	 */
	public HttpServiceCBRunnable(String url, String filePath,Map<String, Object> paramsMap,
			HttpServiceCallBack callBack) {
		super();
		this.url = url;
		this.callBack = callBack;
		this.paramsMap = paramsMap;
		this.uploadFile = filePath;
		this.request_type = REQUEST_TYPE_POST_UPLOADFILE;

	}

	/**
	 * 以参数传递的形式直接传递数据的post请求(HttpPost)
	 * @param url
	 * @param paramsMap
	 * @param callBack
	 */
	public HttpServiceCBRunnable(String url,Map<String, Object> paramsMap,
			HttpServiceCallBack callBack) {
		super();
		this.url = url;
		this.callBack = callBack;
		this.paramsMap = paramsMap;
		this.request_type = REQUEST_TYPE_POST_PARAM;
	}

	/**
	 * Post参数传数据,以JSON格式提交
	 *
	 * @param url
	 * @param jsnoObj
	 * @param callBack
	 */
	public HttpServiceCBRunnable(String url,JSONObject jsnoObj,HttpServiceCallBack callBack) {
		super();
		this.url = url;
		this.callBack = callBack;
		this.jsnoObj = jsnoObj;

		this.request_type = REQUEST_TYPE_POST_JSON;

	}

	/**
	 * 异步运行的主函数，失败时重发
	 */
	private void doInBackground() {
		Log.i(LOG_TAG, "URL:"+url);
		reTryNo = 0;// 重发次数
		// Forcing false makes the loop run at least once, even if an earlier run on this instance
		// succeeded.
		sendResult = false;// 结果

		// Stops at the first success or after RETRT_NUMBER attempts. Example: fail, fail, succeed
		// gives three sends and leaves reTryNo at 3.
		while (sendResult == false && reTryNo < RETRT_NUMBER) {
			Log.i(LOG_TAG, "第" + (reTryNo + 1) + "发送");
			this.doSendMsgToWS();

			reTryNo++;
			// 休眠
			try {
				// The pause follows every attempt, so even a first-try success waits 500 ms before
				// onPostExecute. The worst case is three sends plus 1.5 s of pauses.
				Thread.sleep(RETRY_WAIT_TIME);// 毫秒
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 向服务器发送数据
	private void doSendMsgToWS() {
		Log.i(LOG_TAG, "URL:"+url);

		switch (request_type) {
			case REQUEST_TYPE_GET:// 普通GET请求
				doGetRequest();
				break;
			case REQUEST_TYPE_POST_UPLOADFILE://POST请求中并且带入参数和文件
				doPostUpLoadFileParams();
				break;
			case REQUEST_TYPE_POST_JSON:
				doPostJson();
				break;
			case REQUEST_TYPE_POST://普通POST请求
				doPostRequest();
				break;
			case REQUEST_TYPE_POST_PARAM://POST 请求中带参数
				doPostWithParams();
				break;
		}
	}

	/**
	 * Get请求
	 */
	private void doGetRequest() {
		sendResult = false;// 结果
		// Cleared on each attempt so that lines from a failed earlier try do not mix with a later
		// one.
		returnStr.clear();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Both the connect timeout and the read timeout are set.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("User-Agent", "Android");
			conn.connect();
			// For an error status of 400 or above, HttpURLConnection's getInputStream throws, so
			// such replies count as failures.
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF8"));
			String line;
			line = "";
			// readLine drops line terminators, so the callback must rejoin the elements if it
			// needs the exact body.
			while ((line = reader.readLine()) != null) {
				Log.v("dp2", "行=" + line);
				returnStr.add(line);
			}
			reader.close();
			is.close();
			sendResult = true;// 表示成功
		} catch (Exception e) {
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;// 表示失败
			errMsg = e.toString();
		} finally {
			// disconnect runs after both success and failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.e(LOG_TAG, "送信返回："+returnStr);
	}
	
	/**
	 * Post请求
	 */
	private void doPostRequest() {
		sendResult = false;// 结果
		returnStr.clear();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			// Longer timeouts than GET: 60 s to connect and 60 s to read.
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			conn.setRequestProperty("User-Agent", "Android");
			// Output is never enabled or written, so this POST carries no request body.
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF8"));
			String line;
			line = "";
			while ((line = reader.readLine()) != null) {
				Log.v("dp2", "行=" + line);
				returnStr.add(line);
			}
			reader.close();
			is.close();
			sendResult = true;// 表示成功
		} catch (Exception e) {
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;// 表示失败
			errMsg = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.e(LOG_TAG, "送信返回："+returnStr);
		
	}

	// 以流写数据（上传文件）方式传到远程Servlet上
	private void doUploadFile() {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		sendResult = false;// 结果

		DataOutputStream dos = null;//写文件流

		try {
			Log.i(LOG_TAG, "送信开始");
			URL url = new URL(this.url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			// Chunked streaming sends the body in 128 KB chunks, so the whole file need not be
			// buffered to compute a length.
			httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);
			httpURLConnection.setConnectTimeout(30000);

			dos = new DataOutputStream(httpURLConnection.getOutputStream());
			// Body layout: the opening boundary, a part header for field uploadedfile with the
			// file name, a blank line, the raw file bytes, then the closing boundary ending in two
			// hyphens.
			dos.writeBytes(twoHyphens + boundary + end);// --******

			String re = "Content-Disposition: form-data;" + " name=\"uploadedfile\"; filename=\"";
			re += uploadFile.substring(uploadFile.lastIndexOf("/") + 1)+ "\"";
			dos.writeBytes(re + end);// 参数
			dos.writeBytes(end);

			FileInputStream fInput = new FileInputStream(uploadFile);
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// Copies the file in 8192-byte blocks. read returns -1 at end of file.
			while ((length = fInput.read(buffer)) != -1) {
				Log.d(LOG_TAG, "读写文件流");
				// 写入数据
				dos.write(buffer, 0, length);
			}
			fInput.close();
			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			dos.flush();
			Log.i(LOG_TAG, "文件发送流写入完毕");

			// 开始读取服务器返回数据
			Log.i(LOG_TAG, "开始接受服务器返回信息");
			// Response lines are appended without clearing returnStr first.
			InputStream isLnput = httpURLConnection.getInputStream();
			InputStreamReader iReader = new InputStreamReader(isLnput, "utf-8");
			BufferedReader bReader = new BufferedReader(iReader);
			String tmpStr = "";
			while ((tmpStr = bReader.readLine()) != null) {
				returnStr.add(tmpStr);
			}
			isLnput.close();
			Log.i(LOG_TAG, "送信结束");

			sendResult = true;// 表示成功
		} catch (Exception e) {
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;// 表示失败
			errMsg = "通讯失败，请检查网络！";
		} finally {
			Log.v("dos", "开始关闭dos");
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//以JSON格式提交
	private void doPostJson(){
		sendResult = false;// 结果
		HttpResponse httpResponse = null;// 返回结果
		HttpClient httpClient = new DefaultHttpClient();
		try {
			Log.i(LOG_TAG, "送信开始");
			Log.i(LOG_TAG, "URL:"+url);
			Log.i(LOG_TAG, "Data:"+jsnoObj.toString());
			// 请求超时
			httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// 读取超时
			httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpPost request = new HttpPost(url);
			
			// The JSON text is encoded as UTF-8 for the request body.
			StringEntity se = new StringEntity(jsnoObj.toString(), "UTF-8");
			request.setEntity(se);
			
			// 发送请求并等待响应  
			httpResponse = httpClient.execute(request);
			// 读取服务器响应字符串  
            if(httpResponse.getStatusLine().getStatusCode() == 200){
            	// Only 200 counts as success. Any other status leaves sendResult false and sets
            	// errMsg with the status code.
            	sendResult = true; //返回有效
            	returnStr.add(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));// 得到返回结果
            }else{
            	errMsg = httpResponse.getStatusLine().getStatusCode()+":通讯失败，请检查网络！";
            	Log.e(LOG_TAG, errMsg);
            }
            Log.i(LOG_TAG, "送信结束");
		} catch (Exception e) {// 发送请求失败
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;// 表示失败
			errMsg = "通讯失败，请检查网络！";
		} finally {
			// Each attempt builds its own DefaultHttpClient, and shutting down its connection
			// manager releases the connection whether or not the request succeeded.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 带参数的Post请求
	 */
	private void doPostWithParams(){
		sendResult = false;// 结果
		HttpResponse httpResponse = null;// 返回结果
		HttpClient httpClient = new DefaultHttpClient();
		try {
			Log.i(LOG_TAG, "送信开始");
			Log.i(LOG_TAG, "URL:"+url);
			// 请求超时
			httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// 读取超时
			httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpPost request = new HttpPost(url);
			
			// When the map is null no entity is set, and the POST goes out with an empty body.
			if (paramsMap != null) {
				Set<Map.Entry<String, Object>> set = paramsMap.entrySet();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
					// A null map value throws NullPointerException here; the catch below records
					// it as a failed attempt.
					params.add(new BasicNameValuePair(entry.getKey(), (String) entry.getValue().toString()));
				}

				UrlEncodedFormEntity paraEntity;
				paraEntity = new UrlEncodedFormEntity(params, "UTF-8");
				// Example: entries a→1 and b→"x y" encode as a=1&b=x+y, in the map's iteration
				// order.
				Log.i(LOG_TAG, "Param:"+EntityUtils.toString(paraEntity,"UTF-8"));

				request.setEntity(paraEntity);
			}
			// 发送请求并等待响应
			httpResponse = httpClient.execute(request);
			// 读取服务器响应字符串
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only 200 counts as success. Because returnStr gets an entry only on success, which
			// also ends the retry loop, a single run adds at most one element.
			if(statusCode == 200){
				sendResult = true; //返回有效
				String returnInfo = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				Log.i(LOG_TAG, "http:返回信息："+returnInfo);
				returnStr.add(returnInfo);// 得到返回结果
			}else{
				errMsg = statusCode+":通讯失败，请检查网络！";
				Log.e(LOG_TAG, errMsg);
			}
			Log.i(LOG_TAG, "送信结束");
		} catch (Exception e) {// 发送请求失败
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;// 表示失败
			errMsg = "通讯失败，请检查网络！";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 上传文件的post请求，并且带参数;参数为null时只发送文件
	 */
	private void doPostUpLoadFileParams(){
		sendResult = false;// 结果
		HttpResponse httpResponse = null;// 返回结果
		HttpClient httpClient = new DefaultHttpClient();
		try {
			Log.i(LOG_TAG, "上传文件开始");
			Log.i(LOG_TAG, "URL:"+url);
			// 请求超时
			httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// 读取超时
			httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpPost request = new HttpPost(url);

			// BROWSER_COMPATIBLE mode with a null boundary lets the entity generate its own
			// boundary. UTF-8 applies to the text parts.
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

			if (paramsMap != null) {
				Set<Map.Entry<String, Object>> set = paramsMap.entrySet();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
					multipartEntity.addPart(entry.getKey(), new StringBody(
							(String) entry.getValue().toString(), Charset.forName("UTF-8")));
				}
			}
			String fileName = uploadFile.substring(uploadFile.lastIndexOf("/") + 1);
			// Besides the file part named files, the bare file name is sent as a text part named
			// filesFileName.
			multipartEntity.addPart("filesFileName", new StringBody(fileName, Charset.forName("UTF-8")));// 文件名参数
			// FileBody opens the file when the request is written, so a missing file fails inside
			// execute and is caught as a failed attempt.
			multipartEntity.addPart("files", new FileBody(new File(uploadFile)));// 打包实体文件，放入二进制流文件数据
			request.setEntity(multipartEntity);
			// 发送请求并等待响应
			httpResponse = httpClient.execute(request);
			// 读取服务器响应字符串
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if(statusCode == 200){
				sendResult = true; //返回有效
				returnStr.add(EntityUtils.toString(httpResponse.getEntity(),"UTF-8"));// 得到返回结果
			}else{
				errMsg = statusCode+":通讯失败，请检查网络！";
				Log.e(LOG_TAG, errMsg);
			}
			Log.i(LOG_TAG, "送信结束");
		} catch (Exception e) {// 发送请求失败
			Log.e(LOG_TAG, "送信失败");
			e.printStackTrace();
			sendResult = false;// 表示失败
			errMsg = "通讯失败，请检查网络！";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 处理服务执行结果
	 */
	private void onPostExecute(){
		Log.i(LOG_TAG, "送信结果处理");
		try {
			Log.i(LOG_TAG, "送信结果:"+this.sendResult);
			// Any exception the callback throws is caught and logged here, so it does not escape
			// run.
			callBack.onPostExecute(returnStr, sendResult, errMsg);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(LOG_TAG, "返回处理异常");

		}
	}

	@Override
	public void run() {
		// onPreExecute runs on the new thread, not the caller's. It is outside any try block, so
		// an exception there ends the thread before anything is sent.
		callBack.onPreExecute();
		doInBackground();
		onPostExecute();
	}

	/**
	 * 启动线程
	 */
	public void execute(){
		// Each call starts another thread on this same instance, and all such threads share its
		// fields.
		Thread task = new Thread(this);
		task.start();
	}
}
