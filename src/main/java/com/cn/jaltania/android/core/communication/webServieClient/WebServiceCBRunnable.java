/*
 * Runs one SOAP call on a new thread and reports its outcome to a WebServiceCallBack. run() arms a
 * Timer, calls onPreExecute, sends through HttpTransportSE, then cancels the timer and calls
 * onPostExecute. If the timer fires first, a Handler calls onPostExecute with a failure instead.
 * The lock and the isTimeOut and isOver flags decide which of the two paths delivers the result.
 */
package com.cn.jaltania.android.core.communication.webServieClient;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * WebServiceClient请求处理类
 * 
 * 描述：WebServiceClient请求处理
 */
public class WebServiceCBRunnable implements Runnable  {
	/**LOG Tag**/
	private String LOG_TAG = "WebServiceCBRunnable";
	/** 回调接口 **/
	private WebServiceCallBack callBack = null;
	
	/** HTTP 通信类 **/
	private HttpTransportSE androidHttpTransport = null;
	
	/**HTTP TIMEOUT时间**/
	private  int httpTimeOut = 30;
	
	/**HTTP URL**/
	private String url = "";
	
	/**HTTP消息是否发送成功**/
	private boolean sendResult = true;
	
	/**HTTP消息发送失败的时候，记录异常**/
	private String errMsg = "";
	
	/** WebService的Method名称 **/
	String soapAction=null;
	
	/** WebService传递的消息体 **/
	SoapSerializationEnvelope envelope=null;
	
	/***消息重发次数**/
	private static final int RETRT_NUMBER = 1;
	
	/**消息重发间隔**/
	private static final int RETRY_WAIT_TIME = 500;
	
	/**现在消息发送次数**/
	private  int reTryNo = 0;
	
	/**发送消息加锁**/
	private Object lock = new Object();
	
	/**消息发送timeout()**/
	protected long timeOut = 30*1000;
	
	/** 消息发送主动timer超时 **/
	protected Timer timer = new Timer();
	    
	/**  判断时间是否timeout **/
	private boolean isTimeOut = false;
	    
	    
	/** 消息发送是否应经结束，如果已经结束，则timeout程序不处理 **/
	private boolean isOver = false;
		
		
	/**
	 * 构造函数
	 * @param argUrl url信息
	 * @param argCallBack 回调接口
	 * @param agrSoapAction soap的action
	 * @param argEnvelope  soap消息
	 */
	public WebServiceCBRunnable(String argUrl,   WebServiceCallBack argCallBack, String agrSoapAction,SoapSerializationEnvelope argEnvelope,long timeOut){
        // The transport's own read timeout is 30 * 1000 = 30000 ms and is separate from the
        // timer's timeOut.
        androidHttpTransport =new HttpTransportSE(argUrl,httpTimeOut * 1000);
        url=argUrl;
        callBack = argCallBack;
        soapAction = agrSoapAction;
        envelope = argEnvelope;   
        this.timeOut = timeOut;
	}
	
	/**
	 * 构造函数（用户ID和密码不使用）
	 */
	public WebServiceCBRunnable(String argUrl,String argUserID,String argPass,   WebServiceCallBack argCallBack, String agrSoapAction,SoapSerializationEnvelope argEnvelope){
        // This constructor keeps the 30 * 1000 ms default timeOut and does not store the user ID
        // or password.
        androidHttpTransport =new HttpTransportSE(argUrl,httpTimeOut * 1000);
        url=argUrl;
        callBack = argCallBack;
        soapAction = agrSoapAction;
        envelope = argEnvelope;   
	}
	
	
	/**
	 * 启动消息发送主动timeout处理
	 * 	
	 */
	private void startTimeOut()
    {
		// A cancelled Timer or TimerTask cannot be scheduled again, so a second run() on one
		// instance throws IllegalStateException here.
		timer.schedule(task, timeOut);
		Log.i(LOG_TAG, "启动主动timeout处理："+timeOut/1000+"秒");
		isTimeOut = false;
    }
	
	/**
	 * 消息主动timeout处理
	 * 	
	 */
	private void doTimeOut() {
		synchronized (lock) {
			if (!isOver){
				// Reports the timeout as a failed send; skipped once onPostExecute has marked the
				// call finished.
				callBack.onPostExecute(envelope, false, "通信超时");
			}
		}
	}

		
   TimerTask task = new TimerTask() {
        public void run() {
        	Log.e(LOG_TAG, "主动timeout");
        	// Set on the timer thread; it stops the retry loop and makes onPostExecute leave the
        	// result to doTimeOut.
        	isTimeOut = true; 
        	handler.sendEmptyMessage(1);
        }
    };
    	
    /**
     * Created during construction, so it binds to the Looper of the constructing thread and runs
     * doTimeOut there.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {  
    		switch (msg.what) {
    			case 1:
    				Log.e(LOG_TAG, "通信超时");
    				doTimeOut();        	                	            
    				break;
    		}
    	}
    };
    
   private void doInBackground() {
    	reTryNo = 0;
    	sendResult = false;      
    	
        // With RETRT_NUMBER = 1 the loop runs at most once: reTryNo goes from 0 to 1, and the 500
        // ms wait follows even after a success.
        while (sendResult == false && isTimeOut == false && reTryNo < RETRT_NUMBER) {
            Log.i(LOG_TAG, "第" + (reTryNo + 1) + "发送");
              
            doSendMsgToWS();    

            reTryNo++;
                
            try {
                Thread.sleep(RETRY_WAIT_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
   private void doSendMsgToWS() {    
       try {
    	   Log.i(LOG_TAG, "SOAP 送信开始" );
    	   Log.i(LOG_TAG, "URL:" + url );
    	   Log.i(LOG_TAG, "送信内容：" + envelope.bodyOut);
           // Blocks until the reply arrives or the transport timeout passes; ksoap2 parses the
           // reply into envelope.bodyIn, which the callback reads.
           androidHttpTransport.call(soapAction, envelope);	       
           sendResult = true;   
       } catch (Exception ex) {	   
    	   Log.e(LOG_TAG, "送信失败");
           ex.printStackTrace();
           sendResult = false;   
           errMsg = ex.toString();       
       } 	   
   } 
    
   private void onPostExecute() {   
	   Log.i(LOG_TAG, "SOAP送信结果处理" );
	   
	   synchronized (lock) {		
	       try {
	    	   if (task != null){
	    		   task.cancel();
	    	   }  	
	    	   // A timer task already running can still post its message; the isOver check below
	    	   // and in doTimeOut handles that.
	    	   timer.cancel();
	    	   
	    	   Log.i(LOG_TAG, "SOAP送信结果:" + sendResult );
	    	   Log.i(LOG_TAG, "SOAP送信结果:" + envelope.bodyIn );
	    	   
	    	   //未timeout时主动标记该操作已经结束，任何timeout处理不再有效
	    	   isOver  = !isTimeOut;
		        
	    	   // isOver was set under the lock above, so a doTimeOut that gets the lock later
	    	   // sends no second callback. If the timeout came first, doTimeOut sends the callback.
	    	   if (isOver){
	    		  callBack.onPostExecute(envelope, sendResult, errMsg);
	    	   }else{
	    		   Log.i(LOG_TAG, "已经timeout: 不做处理" );
	    	   }
		          
	       } catch (Exception ex) {
	    	   ex.printStackTrace();
	    	   Log.e(LOG_TAG, "返回处理异常" );
	       }
		}
   }

   @Override
   public void run(){
	   startTimeOut();
	   isOver = false;
	   synchronized (lock) {
		   // Held under lock so the timeout callback cannot run while onPreExecute is still in
		   // progress.
		   callBack.onPreExecute();
	   }
	   doInBackground();
	   onPostExecute();
  }
    
  public void execute(){
	   Thread task = new Thread(this);
	   task.start();
  }
}
