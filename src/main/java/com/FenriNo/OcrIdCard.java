/*
 * Reads an ID card image from disk, Base64-encodes it and posts it as JSON to a configured
 * recognition service. It then pulls address, name, number and birth out of the response text into
 * an OutputsResultBean. AnalysisCertificate handles the file step and hands the encoded string to
 * dealwith, which builds the request and passes the raw response body to Analysis. Failures after
 * the file step set the bean's success flag to "false", while a failure reading the file yields
 * null.
 */
package com.FenriNo;

import Decoder.BASE64Encoder;

import android.util.Log;

import com.FenriNo.output.OutputsResultBean;
import com.cn.jaltania.android.com.Tools.ILog;
import com.jaltania.smgr.util.ServerCfgMgr;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class OcrIdCard {

    private static final String TAG = "OcrIdCard";

    /**
     * Runs recognition once on a fixed local image path and discards the result.
     */
    public static void main(String[] args) {
        String imgPath="F:\\tmp\\身份证\\895243795899966890.jpg";
        AnalysisCertificate(imgPath);

    }

    /**
     * 读取图片文件并识别身份证，读取失败时返回 null
     */
    public static OutputsResultBean AnalysisCertificate(String imgPath){
        OutputsResultBean outputsResultBean = null;
        try {
            // The buffer is sized from available() and filled by one read; any exception here or
            // below is swallowed, so the method returns null rather than a failed bean.
            InputStream in = new FileInputStream(imgPath);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            BASE64Encoder encoder = new BASE64Encoder();
            String base64Str = encoder.encode(data);
            outputsResultBean = dealwith(base64Str);
        } catch (Exception e){

        }
        return outputsResultBean;
    }



    /**
     * 将 base64 编码的图片提交识别
     */
    public static OutputsResultBean dealwith(String base64Str){
        OutputsResultBean outputsResultBean = new OutputsResultBean();
        try {


            // An empty configured host falls back to the built-in default, while a null value
            // throws and lands in the outer catch with success "false".
            String host = ServerCfgMgr.getInstance().getKeyValue("ocrHost");//识别服务地址，未配置时用默认
            if (host.length() == 0) { host = "https://dm-51.data.aliyun.com"; }
            String path = "/rest/160601/ocr/ocr_idcard.json";
            String method = "POST";
            Map<String, String> headers = new HashMap<String, String>();
            //最后在header中的格式(中间是英文空格)为Authorization:APPCODE <appcode>
            String appcode_fromcfg = ServerCfgMgr.getInstance().getCardAppCode();
            headers.put("Authorization", "APPCODE " + appcode_fromcfg);
            // No query parameters are added; everything travels in the headers and the body.
            Map<String, String> querys = new HashMap<String, String>();
            // The body holds one input whose image carries the Base64 string and whose configure
            // value is itself a JSON string asking for the face side, hence the escaped quotes.
            String bodys = "{"
                    +"\"inputs\":[{"
                    +"\"image\":{"
                    +"\"dataType\":50,"
                    +"\"dataValue\":\"" + base64Str + "\""
                    +"},"
                    +"\"configure\":{"
                    +"\"dataType\":50,"
                    +"\"dataValue\":\"{ \\\"side\\\": \\\"face\\\" }\""
                    +"}"
                    +"}]}";



            try {
                // HttpsUtils.doPost receives host, path and method separately, plus the header map
                // and the empty query map.
                HttpResponse response = HttpsUtils.doPost(host, path, method, headers, querys, bodys);
                System.out.println(response.toString());
                //获取response的body
                String Content = EntityUtils.toString(response.getEntity());
                // Analysis returns a new bean that replaces the one created above, so its success
                // flag reflects parsing alone.
                outputsResultBean = Analysis(Content);


            } catch (Exception e) {
                e.printStackTrace();
                // Request, transport or body-reading errors mark the still-empty bean as failed.
                outputsResultBean.setSuccess("false");
                ILog.e(TAG,"身份证识别异常: "+e.getLocalizedMessage());
                ILog.e(TAG,e);
            }
        } catch (Exception e) {
            ILog.e(TAG,"身份证识别异常: "+e.getLocalizedMessage());
            ILog.e(TAG,e);
            outputsResultBean.setSuccess("false");
        }
        return  outputsResultBean;
    }

    //解析json数据
    private static OutputsResultBean Analysis(String Content){
        // Scans raw text rather than parsing JSON. For each key it takes the first occurrence and
        // skips the key length plus 2 (closing quote and colon) plus 3 more characters. It then
        // keeps everything up to 2 characters before the next comma. For "name" the start is
        // indexOf("name") + 9 (4 + 2 + 3). A value with no following comma makes end negative, so
        // substring throws and success becomes "false".
        OutputsResultBean dataValueBean = new OutputsResultBean();
        try {
            // Each key is searched from the start of Content, so the four extractions do not
            // depend on their order.
            int address = Content.indexOf("address");
            String ss = Content.substring(address+9+3);
            int end = ss.indexOf(",")-2;
            ss = ss.substring(0, end);
            String address_text=ss;

            int name = Content.indexOf("name");
            ss = Content.substring(name+6+3);
            end = ss.indexOf(",")-2;
            ss = ss.substring(0, end);
            String name_text=ss;

            int num = Content.indexOf("num");
            ss = Content.substring(num+5+3);
            end = ss.indexOf(",")-2;
            ss = ss.substring(0, end);
            String num_text=ss;

            int birth = Content.indexOf("birth");
            ss = Content.substring(birth+7+3);
            end = ss.indexOf(",")-2;
            ss = ss.substring(0, end);
            String birth_text = ss;


            // Only the lengths of the extracted fields are logged, not their values.
            Log.i("OcrIDCard","=======身份证识别=======开始");
            Log.i("OcrIDCard","name length="+name_text.length());
            Log.i("OcrIDCard","birth length="+birth_text.length());
            Log.i("OcrIDCard","num length="+num_text.length());
            Log.i("OcrIDCard","address length="+address_text.length());
            Log.i("OcrIDCard","=======身份证识别=======结束");
            dataValueBean.setAddress(address_text);
            dataValueBean.setName(name_text);
            dataValueBean.setNum(num_text);
            dataValueBean.setBirth(birth_text);
            dataValueBean.setSuccess("true");
        } catch (Exception e){
            dataValueBean.setSuccess("false");
            // Logs only the content length, or -1 when the content is null.
            ILog.e(TAG,"身份证解析异常 : length="+(Content == null ? -1 : Content.length()));
        }
        return dataValueBean;
    }

}
