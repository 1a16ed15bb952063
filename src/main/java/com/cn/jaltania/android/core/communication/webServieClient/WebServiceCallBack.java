/*
 * Base for asynchronous SOAP calls. callWebServiceApi builds a SOAP 1.1 request with a credential
 * header and hands it to a WebServiceCBRunnable on a new thread, passing this object as the
 * callback. Subclasses set URL, NAME_SPACE and the credentials, and implement the two hooks the
 * runnable calls before and after the send.
 */
package com.cn.jaltania.android.core.communication.webServieClient;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

/**
 * WebServiceClient
 * 
 * 描述：WebServiceClient
 */
public abstract class WebServiceCallBack {
	/** WEBSERVICE URL **/
    protected String URL = "";
    
    
    /** WEBSERVICE URL NAMESPACE **/
    protected String NAME_SPACE = "";
    
    /**登录用户ID**/
    protected String userID = "";
    
    /**登录用户密码**/
    protected String passWord = "";
    
    /**
     * 调用 WebService
     * @param metohName  WebService的Method名称
     * @param propertyList  WebService传递的参数
     * @param soapAction  Soap的Action
     * @param timeOut 消息超时时间
     */
	public  void callWebServiceApi(String metohName,ArrayList<PropertyInfo> propertyList,String soapAction,long timeOut){
		SoapObject request=null;
		SoapSerializationEnvelope envelope=null;
		
		request = new SoapObject(NAME_SPACE, metohName);
		for(int i=0;propertyList!=null && i<propertyList.size() ;i++){
			request.addProperty(propertyList.get(i));
		}
		    
		// 创建发送信封
		envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Built from userID and passWord as they are at call time.
		envelope.headerOut = getSoapHeader();
		envelope.setAddAdornments(false);
		    
		envelope.bodyOut=request;
		envelope.dotNet=true; //侦.NET服务
		envelope.setAddAdornments(false);
		envelope.setOutputSoapObject(request);
		    
		// Must run on a thread with a Looper, because the runnable's timeout Handler is created
		// during this construction.
		WebServiceCBRunnable task = new WebServiceCBRunnable(URL,this,soapAction,envelope,timeOut);
		task.execute();
	}
	/**
	 * 获取SoapHeader
	 * 
	 * return SoapHeader
	 */
	protected Element[] getSoapHeader() {    	
    	 Element header[] = new Element[1];
         // One SoapHeader element holding userId and passWord children in NAME_SPACE; empty fields
         // give empty text.
         header[0] = new Element().createElement(NAME_SPACE, "SoapHeader");        
         Element emp = new Element().createElement(NAME_SPACE, "userId");       
         emp.addChild(Element.TEXT, userID);
         header[0].addChild(Element.ELEMENT, emp);
         
         emp = new Element().createElement(NAME_SPACE, "passWord");       
         emp.addChild(Element.TEXT, passWord);
         header[0].addChild(Element.ELEMENT, emp);
         
         return header;
    }

	public abstract void onPreExecute();
    /**
     * Called from the worker thread with the reply, or from the timeout Handler with sendResult
     * false.
     */
    public abstract void onPostExecute(SoapSerializationEnvelope envelope,boolean sendResult,String errMsg) ;
}
