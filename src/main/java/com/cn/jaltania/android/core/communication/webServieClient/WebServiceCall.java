/*
 * Sends one SOAP 1.1 request synchronously on the calling thread, with no retry, timer or
 * callback. doSendMsgToWS builds the request from the namespace, method name and properties, posts
 * it, and returns the envelope holding the reply, or null on any exception.
 */
package com.cn.jaltania.android.core.communication.webServieClient;

import android.util.Log;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * WebServiceClient
 * <p/>
 * 描述：WebServiceClient
 */
public class WebServiceCall {
    /**
     * LOG Tag
     */
    private String LOG_TAG = "WebServiceCall";
    /**
     * WEBSERVICE URL
     **/
    protected String URL = "";

    /**
     * WEBSERVICE URL NAMESPACE
     **/
    protected String NAME_SPACE = "";

    /**
     * Transport timeout in seconds; it becomes 10000 ms when the transport is built.
     */
    private int httpTimeOut = 10;

    public WebServiceCall(String argURL, String argSPACE) {
        URL = argURL;
        NAME_SPACE = argSPACE;
    }


    /**
     * 消息发送，只发送1次<br>
     * 实现方式：采用 http post同步方式
     *
     * @return 送信后的消息信封，送信失败时为null
     */
    public SoapSerializationEnvelope doSendMsgToWS(String wsMetohName, ArrayList<PropertyInfo> propertyList, String soapAction) {
        SoapSerializationEnvelope envelope = null;
        SoapObject request = null;

        try {

            Log.i(LOG_TAG, "SOAP 送信开始");
            Log.i(LOG_TAG, "URL:" + URL);

            request = new SoapObject(NAME_SPACE, wsMetohName);
            // A null or empty list sends the method element with no parameters.
            for (int i = 0; propertyList != null && i < propertyList.size(); i++) {
                request.addProperty(propertyList.get(i));
            }

            // 创建发送信封
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setAddAdornments(false);

            envelope.bodyOut = request;
            envelope.dotNet = true; //侦.NET服务
            envelope.setAddAdornments(false);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    URL, httpTimeOut * 1000);
            Log.i(LOG_TAG, "送信内容：" + envelope.bodyOut);
            // Blocks until the reply is parsed into envelope.bodyIn or the 10 s timeout passes.
            androidHttpTransport.call(soapAction, envelope);                //调用（相应的方法返回值将在env.getResponse()中）
        } catch (Exception ex) {
            Log.e(LOG_TAG, "送信失败");
            ex.printStackTrace();
            // Failures show only as the null return; the exception text is only logged.
            envelope = null;
        }

        return envelope;
    }

}
