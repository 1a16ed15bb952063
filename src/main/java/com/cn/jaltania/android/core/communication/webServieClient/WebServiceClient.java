package com.cn.jaltania.android.core.communication.webServieClient;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * WebServiceClient
 * <p/>
 * 描述：WebServiceClient
 */
public class WebServiceClient extends WebServiceCallBack {

    /** 调用类 */
    Object callObj;
    /**  向外发送消息预处理回调用方法 **/
    String callPreExemethod;

    /**  向外发送消息后处理回调用方法 **/
    String callPostExemethod;

    /**  cache 对象 **/
    Object cacheObject;


    /**
     * 加锁
     **/
    Object lock = new Object();
    /**
     * 30 * 1000 = 30 000 ms, used by the timer in WebServiceCBRunnable, not by the transport.
     */
    long timeOut = 30 * 1000;

    /**
     * Not usable from outside, so URL and NAME_SPACE are always set through a public constructor.
     */
    private WebServiceClient() {

    }


    /**
     * 构造函数
     *
     * @param argURL   WebService url
     * @param argSPACE NAME_SPACE信息
     */
    public WebServiceClient(String argURL, String argSPACE) {
        URL = argURL;
        NAME_SPACE = argSPACE;
    }

    /**
     * 构造函数
     *
     * @param argURL       WebService url
     * @param argSPACE     NAME_SPACE
     * @param argTimeOut   通信超时设置
     */

    public WebServiceClient(String argURL, String argSPACE, long argTimeOut) {
        URL = argURL;
        NAME_SPACE = argSPACE;
        timeOut = argTimeOut;
    }

 
    /**
     * 
     * @param obj  回调调用对象
     * @param chObj 缓存对象，用于回调的时候利用
     * @param preMethod  发送消息前处理
     * @param postMethod  发送消息后处理
     * @param wsMetohName Method名称
     * @param propertyList 消息参数
     * @param soapAction  SoapAction
     */
    public synchronized void callWebService(Object obj, Object chObj, String preMethod, String postMethod, String wsMetohName, ArrayList<PropertyInfo> propertyList, String soapAction) {
        Log.i("WebServiceClient", "preMethod : " + preMethod + "  postMethod:" + postMethod);
        synchronized (lock) {
            // The callback target, method names and cache object are kept in a separate client
            // for each call, so a request still in flight calls back with its own values.
            WebServiceClient callBack = new WebServiceClient(URL, NAME_SPACE, timeOut);
            callBack.callObj = obj;  
            
            callBack.callPreExemethod = preMethod;
            callBack.callPostExemethod = postMethod;
            
            callBack.cacheObject = chObj;

            SoapObject request = null;
            SoapSerializationEnvelope envelope = null;

            request = new SoapObject(NAME_SPACE, wsMetohName);
            for (int i = 0; propertyList != null && i < propertyList.size(); i++) {
                request.addProperty(propertyList.get(i));
            }

            // 创建发送信封
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setAddAdornments(false);

            envelope.bodyOut = request;
            envelope.dotNet = true; //侦.NET服务
            envelope.setAddAdornments(false);
            envelope.setOutputSoapObject(request);

            // No headerOut is set here, so unlike callWebServiceApi this request has no SOAP
            // header.
            WebServiceCBRunnable task = new WebServiceCBRunnable(URL, callBack, soapAction, envelope, timeOut);
            task.execute();
        }
    }

    /**
     * 
     * @param obj  回调调用对象
     * @param preMethod  发送消息前处理
     * @param postMethod  发送消息后处理
     * @param wsMetohName Method名称
     * @param propertyList 消息参数
     * @param soapAction  SoapAction
     */
    public synchronized void callWebService(Object obj, String preMethod, String postMethod, String wsMetohName, ArrayList<PropertyInfo> propertyList, String soapAction) {
        Log.i("WebServiceClient", "preMethod : " + preMethod + "  postMethod:" + postMethod);
        // Passing null as the cache object makes onPostExecute look up the three-argument form.
        callWebService(obj, null, preMethod, postMethod, wsMetohName, propertyList, soapAction);
    }


    @Override
    public synchronized void onPreExecute() {
        //回调处理
    	if (callObj != null && callPreExemethod != null && callPreExemethod.length() > 0) {
            Method exceuteMethod;
            try {
                Log.i("WebServiceClient", "送信前处理调用：" + callPreExemethod);
                // getMethod finds only a public no-argument method, inherited ones included. A
                // missing method or a failure inside it is printed and ignored.
                exceuteMethod = callObj.getClass().getMethod(callPreExemethod);
                exceuteMethod.invoke(callObj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * May run on the worker thread or, after a timeout, on the handler's thread. Reflection errors
     * are printed and swallowed.
     */
    @Override
    public synchronized void onPostExecute(SoapSerializationEnvelope envelope, boolean sendResult, String errMsg) {
        //回调处理
    	if (callObj != null && callPostExemethod != null && callPostExemethod.length() > 0) {
            Method exceuteMethod;

            try {
                Log.i("WebServiceClient", "送信结果处理调用：" + callPostExemethod);
                // The choice follows cacheObject, not the caller. The target must be public and
                // declare Boolean, not boolean, because getMethod matches parameter types exactly.
                if (cacheObject != null) {
                    exceuteMethod = callObj.getClass().getMethod(callPostExemethod, Object.class, SoapSerializationEnvelope.class, Boolean.class, String.class);
                    exceuteMethod.invoke(callObj, cacheObject, envelope, sendResult, errMsg);
                } else {
                    exceuteMethod = callObj.getClass().getMethod(callPostExemethod, SoapSerializationEnvelope.class, Boolean.class, String.class);
                    exceuteMethod.invoke(callObj, envelope, sendResult, errMsg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
