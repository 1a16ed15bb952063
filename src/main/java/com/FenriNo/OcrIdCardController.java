/*
 * Reads a fixed local image, wraps its Base64 text in an OcrIdCardBean and prints the outcome. Its
 * dealwith unwraps such a bean and delegates to OcrIdCard.dealwith.
 */
package com.FenriNo;

import Decoder.BASE64Encoder;

import com.FenriNo.output.OutputsResultBean;

import java.io.FileInputStream;
import java.io.InputStream;

public class OcrIdCardController {

    public static void main(String[] args) {

        try {
            String imgPath="F:\\tmp\\身份证\\895243795899966890.jpg";
            // Same single-read file loading as OcrIdCard; any failure here is silently ignored.
            InputStream in = new FileInputStream(imgPath);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            BASE64Encoder encoder = new BASE64Encoder();
            String base64Str = encoder.encode(data);
            OcrIdCardBean ocrIdCardBean = new OcrIdCardBean();
            ocrIdCardBean.setBase64(base64Str);
            OutputsResultBean outputsResultBean = dealwith(ocrIdCardBean);
            System.out.println(outputsResultBean);
        } catch (Exception e){
            
        }
    }





    /**
     * Returns null if the bean is null or delegation throws; otherwise it returns the delegate's
     * bean, whose success flag carries the outcome.
     */
    public static OutputsResultBean dealwith(OcrIdCardBean ocrIdCardBean){
        OutputsResultBean outputsResultBean = null;
        try {


            String base64Str =ocrIdCardBean.getBase64();

            outputsResultBean = OcrIdCard.dealwith(base64Str);


        } catch (Exception e){
        }
        return  outputsResultBean;
    }


}
