/*
 * Loads, rescales, stamps and converts Android bitmaps, and starts the system camera to capture a
 * photo into a chosen file. The three date-stamping methods share one pipeline. A bounds-only
 * decode reads the image size, and a sample size derived from it decodes a smaller bitmap. That
 * bitmap is copied to a mutable one, drawn on through a Canvas, compressed to JPEG and written to
 * disk, and both bitmaps are then recycled. Two static fields hold shared state: cameraspmsh
 * caches the minimum camera picture height once it has been looked up, and byuriOk selects how the
 * camera intent receives its output location.
 */
package com.cn.jaltania.android.com.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.kobjects.base64.Base64;

public class ImageTools {
    /**
     * Returns null only when the id does not resolve (Resources.NotFoundException). The id must
     * name a BitmapDrawable for the cast to succeed, and any other exception reaches the caller.
     */
    public static Bitmap getResourcesBitmap(Context cont, int rid) {
        Bitmap bitmap = null;
        try {
            BitmapDrawable draw = (BitmapDrawable) cont.getResources().getDrawable(rid);
            bitmap = draw.getBitmap();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Performs a blocking network read, so it must run off the main thread. Returns null on any
     * exception or when the downloaded bytes are not a decodable image. The 6000 ms limit covers
     * only connecting, not reading.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            //设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            //解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            //关闭数据流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    /**
     * Resolves the Uri to a file path through FileTool and hands it to the path overload, where
     * toHeight acts as the limit on the longer side.
     */
    public static void addTimeToBitmap(Context context, Uri uri,int toHeight){
        String path = FileTool.getFilePathFromUri(uri,context);
        addTimeToBitmap(context, path, toHeight);
    }


    /**
     * The finally block closes the stream even when decoding throws. A file that exists but cannot
     * be decoded yields null rather than an exception.
     */
    private static Bitmap decodeFileStream(File file, BitmapFactory.Options opts) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            close(in);
        }
    }

    /**
     * Swallows close failures, so callers can use it in cleanup paths without nested try blocks.
     */
    private static void close(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds -1 until getImageMinThumbnail first needs it. After that it keeps the camera's minimum
     * supported picture height for the life of the process.
     */
    private static int cameraspmsh = -1;

    /**
     * Stamps the current time into a copy and leaves the source file untouched, recording both
     * paths in the result. The sample size is the longer side divided by maxWH, truncated. For
     * example, 4000x3000 with maxWH 1000 gives scale 4.0 and a decode of about 1000x750. With
     * maxWH 1500 it gives 2.67, which truncates to 2 and decodes at 2000x1500. The decoder also
     * rounds down to a power of two, so a scale of 3 acts like 2.
     */
    public static ImageAddTimeResult addTimeToBitmapSaveOrgF(Context context, String path, int maxWH) {
        ImageAddTimeResult resultInfo = new ImageAddTimeResult();
        resultInfo.orgFilepath = path;
        int oFontSize = 36;
        int cX = 5;
        int cY = 5;
        int textColor = Color.WHITE;//文字颜色
        boolean printDate = true;//是否打水印
        Log.i("CTools","压缩图片到: MAX高/宽："+maxWH+"   "+ path);
        File file = new File(path);
        FileInputStream fins = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Fills in only outWidth and outHeight, without allocating pixel memory, so the size can
        // be read before choosing a sample size. fins stays open and is closed at the end of the
        // method.
        bitmapOptions.inJustDecodeBounds = true;
        try {
            fins = new FileInputStream(file);
            BitmapFactory.decodeStream(fins,null,bitmapOptions );
        } catch (FileNotFoundException e) {
            resultInfo.reslut = false;
            e.printStackTrace();
        }
        double fromW = bitmapOptions.outWidth;
        double fromH = bitmapOptions.outHeight;
        Log.i("CTools","图片原始尺寸："+fromW+"X"+fromH);
        double scale = 1;
        // The longer side decides the ratio, so a portrait 3000x4000 and a landscape 4000x3000
        // scale the same way.
        if(fromW>fromH) scale = fromW / maxWH;
        else scale = fromH / maxWH;
        Log.i("CTools","SCan = "+scale);
        // printDate is true, so an image already within maxWH is still stamped: it is decoded at
        // full size with scale forced to 1.
        if(scale<=1){
            Log.i("CTools","不需要压缩");
            if (!printDate) {
                if(fins!=null) {
                    try {
                        fins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return resultInfo;
            }
            else{scale = 1;}
        }
        Bitmap orgBitmap = null;
        Bitmap resultBitMap = null;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inJustDecodeBounds = false;
        o2.inSampleSize = (int) scale;
        try {
            // A second stream is opened here because the bounds pass has already consumed fins.
            orgBitmap = decodeFileStream(file, o2);
        } catch (FileNotFoundException e) {
            resultInfo.reslut = false;
            e.printStackTrace();
        }
        Log.i("CTools","压缩图片To:1/" + scale);

        int sampleSize = (int) scale;

        o2.inSampleSize = sampleSize;
        try {
            // Decoded bitmaps are immutable and a Canvas needs a mutable one, hence the copy.
            // RGB_565 drops alpha and uses 2 bytes per pixel. A null orgBitmap (file missing or
            // not decodable) throws inside this try, leaving resultBitMap null, so nothing is
            // written.
            resultBitMap = orgBitmap.copy(Bitmap.Config.RGB_565, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultBitMap != null) {
            if (printDate) {
                Log.i("CTools","打水印");
                Canvas canvas = new Canvas(resultBitMap);
                Paint paint = new Paint();
                int pixelFactor = resultBitMap.getHeight()*resultBitMap.getWidth()/20000;
                int textsize = oFontSize;
                paint.setTextSize(textsize);

                long time = new Date().getTime();
                // Two-digit year, unpadded month and day, and a 24-hour clock, formatted in the
                // device's default time zone.
                String date = new SimpleDateFormat("yy-M-d HH:mm:ss")
                        .format(time) + "";
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLACK);
                paint.setFakeBoldText(true);
                paint.setColor(textColor);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float textBaseY = resultBitMap.getHeight() - (paint.getTextSize() + cY);
                // Setting the baseline at the height minus the font's bottom metric keeps
                // descenders inside the image. The text starts cX (5 px) from the left edge.
                float textBaseY2 = resultBitMap.getHeight() - fontMetrics.bottom;
                canvas.drawText(date, cX, textBaseY2, paint);
            }
            // Every ".jpg" in the path is replaced, case-sensitively. A path without ".jpg" gets
            // "_1" before its last extension, or at its end when it has none.
            String newFilePath = path.replace(".jpg", "_1.jpg");
            if (newFilePath.equals(path)) {
                int dot = path.lastIndexOf('.');
                // A dot counts as an extension only when it comes after the last separator. So
                // "/a.b/photo" becomes "/a.b/photo_1", and "/a/photo.png" becomes
                // "/a/photo_1.png".
                if (dot > path.lastIndexOf(File.separatorChar)) newFilePath = path.substring(0, dot) + "_1" + path.substring(dot);
                else newFilePath = path + "_1";
            }
            resultInfo.suFilePath = newFilePath;
            File f = new File(newFilePath);
            try {
                // When the file already exists, createNewFile returns false. The FileOutputStream
                // below truncates it anyway, so an older copy is overwritten.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                resultInfo.reslut = false;
                e.printStackTrace();
            }
            // JPEG quality 80. Nothing is written when the output stream could not be opened, and
            // reslut is then false.
            if (fOut != null) resultBitMap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            try {
                if (fOut != null) fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fOut != null) fOut.close();
                if (fins != null) fins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (resultBitMap != null) resultBitMap.recycle();
        }
        if (orgBitmap != null) orgBitmap.recycle();
        // On the success path fins was already closed above, so it is closed here only when no
        // output was produced.
        if (resultBitMap == null && fins != null) close(fins);
        System.gc();
        return resultInfo;
    }

    /**
     * Same decode and stamp steps as addTimeToBitmapSaveOrgF, but the result replaces the file at
     * path. Returns false only when the source or output file cannot be opened. A missing decode
     * or copy still returns true without writing anything.
     */
    public static boolean addTimeToBitmap(Context context, String path, int maxWH){

        int oFontSize = 36;
        int cX = 5;
        int cY = 5;
        int textColor = Color.WHITE;//文字颜色
        boolean printDate = true;//是否打水印
        boolean res=true;
        Log.i("CTools","压缩图片到: MAX高/宽："+maxWH+"   "+ path);
        File file = new File(path);
        FileInputStream fins = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        try {
            fins = new FileInputStream(file);
            BitmapFactory.decodeStream(fins,null,bitmapOptions);
        } catch (FileNotFoundException e) {
            res=false;
            e.printStackTrace();
        }
        double fromW = bitmapOptions.outWidth;
        double fromH = bitmapOptions.outHeight;
        Log.i("CTools","图片原始尺寸："+fromW+"X"+fromH);
        double scale = 1;
        if(fromW>fromH) scale = fromW / maxWH;
        else scale = fromH / maxWH;
        Log.i("CTools","SCan = "+scale);
        if(scale<=1){
            Log.i("CTools","不需要压缩");
            if (!printDate) {
                if(fins!=null) {
                    try {
                        fins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return res;
            }
            else{scale = 1;}
        }
        Bitmap orgBitmap = null;
        Bitmap resultBitMap = null;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inJustDecodeBounds = false;
        o2.inSampleSize = (int) scale;
        try {
            orgBitmap = decodeFileStream(file, o2);
        } catch (FileNotFoundException e) {
            res=false;
            e.printStackTrace();
        }
        Log.i("CTools","压缩图片To:1/" + scale);

        int sampleSize = (int) scale;

        o2.inSampleSize = sampleSize;
        try {
            resultBitMap = orgBitmap.copy(Bitmap.Config.RGB_565, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultBitMap != null) {
            if (printDate) {
                Log.i("CTools","打水印");
                Canvas canvas = new Canvas(resultBitMap);
                Paint paint = new Paint();
                int pixelFactor = resultBitMap.getHeight()*resultBitMap.getWidth()/20000;
                int textsize = oFontSize;
                paint.setTextSize(textsize);

                long time = new Date().getTime();
                String date = new SimpleDateFormat("yy-M-d HH:mm:ss")
                        .format(time) + "";
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLACK);
                paint.setFakeBoldText(true);
                paint.setColor(textColor);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float textBaseY = resultBitMap.getHeight() - (paint.getTextSize() + cY);
                float textBaseY2 = resultBitMap.getHeight() - fontMetrics.bottom;
                canvas.drawText(date, cX, textBaseY2, paint);
            }
            try{
                // The source is deleted before the stamped bitmap is written under the same name.
                // Both decodes have already finished, so the bitmap in memory is the only copy of
                // the image until the write completes.
                FileTool.deleteFile(path);
                Log.i("CTools","删除原文件");
                // Polls every 50 ms until the deleted file is no longer visible, so the file
                // created below does not race the deletion. There is no time limit, but the loop
                // ends when the file cannot be deleted. An interrupt leaves the loop through the
                // catch.
                while(true){
                    Thread.currentThread().sleep(50);
                    if(new File(path).exists()){
                        Log.i("CTools","等待原文件删除...");
                        // Retries the delete on each poll. If the delete fails and the file is
                        // still there, the loop gives up, and the FileOutputStream below truncates
                        // the existing file instead.
                        if(!new File(path).delete() && new File(path).exists()) break;
                    }else{
                        Log.i("CTools","原文件已删除...");
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            File f = new File(path);
            try {
                // The return value is ignored: whether or not the file was recreated, opening the
                // output stream is what decides res.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                res=false;
                e.printStackTrace();
            }
            // Quality 80, with no size limit, unlike the msg overload, which shrinks the output to
            // about 600 KB.
            if (fOut != null) resultBitMap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            try {
                if (fOut != null) fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fOut != null) fOut.close();
                if (fins != null) fins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (resultBitMap != null) resultBitMap.recycle();
        }
        if (orgBitmap != null) orgBitmap.recycle();
        if (resultBitMap == null && fins != null) close(fins);
        System.gc();
        return res;
    }

    /**
     * Resolves the Uri through FileTool and delegates to the path overload. msg is passed through,
     * so the date and time lines are appended to the caller's list.
     */
    public static boolean addTimeToBitmap(Context context, Uri uri,int toHeight,ArrayList<String> msg){
        String path = FileTool.getFilePathFromUri(uri,context);
        return addTimeToBitmap(context, path, toHeight,msg);
    }

    /**
     * Downscales toward toHeight on the longer side and draws msg plus the date and time on a
     * half-transparent black box at the bottom left. Then it overwrites the file as a JPEG of at
     * most about 600 KB. Returns false when the file cannot be opened or written.
     */
    public static boolean addTimeToBitmap(Context context, String path, int toHeight,ArrayList<String> msg){

        boolean printDate = true;//是否打水印
        boolean res=true;
        Log.i("CTools","压缩图片到宽800， 并打日期水印 : "+path);
        File file = new File(path);
        FileInputStream fins = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        try {
            fins = new FileInputStream(file);
            BitmapFactory.decodeStream(fins,null,bitmapOptions);
        } catch (FileNotFoundException e) {
            res=false;
            e.printStackTrace();
        }
        double fromW = bitmapOptions.outWidth;
        double fromH = bitmapOptions.outHeight;
        // Picks a power of two close to the longer side divided by toHeight: 2 raised to the
        // rounded base-2 log of that ratio. For 4000 px and toHeight 800, the ratio is 5, log2 is
        // 2.32, which rounds to 2, so scale is 4 and the decode is about 1000x750. For 300 px the
        // exponent rounds to -1, giving 0.5. Cast to int that is 0, which the decoder treats as 1.
        double scale = Math.pow(2, (int) Math.round(Math.log(toHeight / (double) Math.max(fromH, fromW)) / Math.log(0.5d)));
        Bitmap orgBitmap = null;
        Bitmap resultBitMap = null;
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inJustDecodeBounds = false;
        o2.inSampleSize = (int) scale;
        try {
            orgBitmap = decodeFileStream(file, o2);
        } catch (FileNotFoundException e) {
            res=false;
            e.printStackTrace();
        }
        // Only the logged value and sampleSize are clamped here. The decode above has already used
        // the unclamped value.
        if (scale < 1.0d) scale = 1.0d;

        Log.i("CTools","压缩图片To:1/" + scale);
        int sampleSize = (int) scale;
        o2.inSampleSize = sampleSize;
        try {
            // ARGB_8888 keeps full color depth at 4 bytes per pixel, twice the memory of the
            // RGB_565 copies in the other overloads.
            resultBitMap = orgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultBitMap != null) {
            if (printDate) {
                Log.i("CTools","打水印");
                Canvas canvas = new Canvas(resultBitMap);
                Paint paint = new Paint();
                // Text size grows with pixel count, with 12 as the floor. For 1000x750 it is
                // 750000 / 20000 = 37. For 400x300 it is 120000 / 20000 = 6, which is raised to
                // 12.
                int pixelFactor = resultBitMap.getHeight() * resultBitMap.getWidth() / 20000;
                int textsize = pixelFactor;
                if(textsize<12){
                    textsize = 12;
                }
                paint.setTextSize(textsize);
                Log.i("CTools","字体大小："+textsize);
                long time = new Date().getTime();
                String date = new SimpleDateFormat("yyyy/MM/dd")
                        .format(time) + "";


                String time1 = new SimpleDateFormat("HH:mm:ss").format(time)+ "";


                // A non-null list is modified in place: the date and time are appended after the
                // caller's lines, so one list reused across calls keeps growing.
                if(msg==null){
                    msg = new ArrayList<String>();
                }
                msg.add(date);
                msg.add(time1);

                // Starts from the date's 10 characters and takes the longest line. The character
                // count sets the box width below.
                int  maxL= date.length();
                int lines = msg.size();//行数
                for(int i=0;i<msg.size();i++){
                    if(maxL<msg.get(i).length()){
                        maxL=msg.get(i).length();
                    }
                }
                //背景色
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLACK);
                // An alpha of 125 out of 255 makes the box about half transparent, so the photo
                // stays visible behind the text.
                paint.setAlpha(125);
                // Each row gets textSize + 3 px of height, and each character is assumed to be
                // textSize wide. With textsize 37 on a 750 px image and three rows, the box spans
                // y 630 to 750. If the longest line is the 10-character date, the box is 375 px
                // wide.
                canvas.drawRect(0, resultBitMap.getHeight()-(paint.getTextSize()+3)*lines, maxL*textsize+5, resultBitMap.getHeight(), paint);

                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                // The first baseline sits one text height plus 5 px below the box top. For the
                // numbers above that is 630 + 37 + 5 = 672.
                float startY = resultBitMap.getHeight()-(paint.getTextSize()+3)*lines+paint.getTextSize()+5;
                Log.i("","背景顶部="+(resultBitMap.getHeight()-(paint.getTextSize()+3)*lines)+"---字体顶部="+startY);
                Log.i("","背景右边="+(maxL*textsize/2+5));
                for(int i=0;i<msg.size();i++){
                    // Rows step by exactly textSize, plus a fixed 5 px offset. The box reserves
                    // textSize + 3 per row, so a row's share of the box and its spacing differ by
                    // 3 px.
                    float textBaseY = startY+ paint.getTextSize()*i+5;
                    canvas.drawText(msg.get(i), 0, textBaseY, paint);
                }
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            resultBitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            ILog.i("压缩图片","@@@原图baos大小="+(baos.toByteArray().length/1024)+"kb");
            // The size is measured in whole KB, so anything up to 600 KB plus 1023 bytes passes.
            // Quality drops 100, 95, 90 and so on, and each step re-encodes the full bitmap into
            // the cleared buffer.
            while ((baos.toByteArray().length/1024) > 600) { //循环判断如果压缩后图片是否大于600kb,大于继续压缩
                baos.reset();//重置baos即清空baos
                options -= 5;//每次都减少5
                resultBitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            }
            ILog.i("压缩图片","###压缩后baos大小="+(baos.toByteArray().length/1024)+"kb");


            // The original is removed before the new bytes are written. From here the encoded JPEG
            // in baos is the only copy of the image until writeTo finishes.
            FileTool.deleteFile(path);
            File f = new File(path);
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
                // Writes the finished encoding in one call. The quality search has already
                // happened in memory, so the file is written just once.
                baos.writeTo(fOut);//fOut=baos即压缩后数据存放到赋值到文件中

                fOut.flush();
                baos.close();//关闭输出流
            } catch (FileNotFoundException e) {
                res=false;
                e.printStackTrace();
            } catch (IOException e) {
                res=false;
                e.printStackTrace();
            }
            try {
                if (fOut != null) fOut.close();
                if (fins != null) fins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ILog.i("压缩图片","###压缩后文件大小="+(f.length()/1024)+"kb");
            if (resultBitMap != null) resultBitMap.recycle();
        }
        if (orgBitmap != null) orgBitmap.recycle();
        if (resultBitMap == null && fins != null) close(fins);
        System.gc();
        return res;
    }


    /**
     * The sample size is the longer side divided by height, using integer division with a floor of
     * 1. For example, 4000x3000 with height 500 gives 8 and a decode of about 500x375. Because the
     * decoder rounds to a power of two, 1600 px with height 500 gives 3, which acts as 2 and
     * decodes at 800 px. Returns null when the file cannot be decoded.
     */
    public static Bitmap getImageThumbnail(String imagePath, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // 计算缩放比
        int h = options.outHeight;
        int w = options.outWidth;
        int be = (int) (h > w ? h : w);
        be = (int) (be/height);
        if(be<=0){
            be=1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        return bitmap;
    }

    /**
     * Full-resolution decode with no sampling, so memory use matches the image's full pixel count.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap getImageFromFile(String imagePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        return bitmap;
    }

    public static Bitmap getImageMinThumbnail(String imagePath){
        Bitmap bitmap = null;
        // The DeviceTools lookup runs only on the first call. Later calls reuse the cached height,
        // even if the camera setup changes.
        if(cameraspmsh==-1)cameraspmsh = DeviceTools.getCameraSupportedPicMinSize().height;
        bitmap =  getImageThumbnail(imagePath,cameraspmsh);

        return bitmap;
    }

    public static Drawable getImageMinThumbnail(Context context,String imagePath){
        Bitmap bitmap = getImageMinThumbnail( imagePath);
        Drawable drawable = null;
        if(bitmap!=null){
            try {
                // Passing the context's Resources sets the drawable's target density to the
                // screen's, so it scales like other resources.
                drawable =new BitmapDrawable(context.getResources(), bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return drawable;
    }

    /**
     * The only method here that is not static, so an instance is needed to call it. kind is passed
     * to createVideoThumbnail as the thumbnail size class. The frame is then center-cropped to
     * width x height, and the intermediate bitmap is recycled by OPTIONS_RECYCLE_INPUT.
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) return null;
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks, then Base64-encodes all of it at once.
     * Any exception prints its message and returns null.
     */
    public static String img2Base64String(String fileName) {
        String picString = null;
        try {
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(fileName));
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] temp = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            in.close();
            byte[] content = out.toByteArray();
            picString = Base64.encode(content);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return picString;
    }

    /**
     * Drawable转bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        //取drawable的长宽
        int w = drawable.getIntrinsicWidth();
        // Drawables with no intrinsic size report -1 here, and createBitmap rejects non-positive
        // sizes.
        int h = drawable.getIntrinsicHeight();
        //取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        //建立对应bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        //建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // Drawing is limited to the drawable's bounds, which are empty by default. Without this
        // call the bitmap would stay blank.
        drawable.setBounds(0, 0, w, h);
        //把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * bitmap转drawable
     *
     * @param bmp
     * @return
     */
    public static Drawable bitmap2Drawable(Bitmap bmp) {
        // No Resources are given, so no screen density is taken from a context.
        Drawable drawable = new BitmapDrawable(bmp);
        return drawable;
    }

    /**
     * 图片的二进制
     *
     * @param bm
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The bytes keep the bitmap's
        // alpha and exact pixels.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 图片转base64
     *
     * @param bm
     * @return
     */
    public static String Bitmap2Base64String(Bitmap bm) {
        // 要返回的字符串
        String picString = null;
        try {
            // Goes through Bitmap2Bytes, so the encoded string holds PNG data. Any exception
            // prints its message and returns null.
            byte[] content = Bitmap2Bytes(bm);
            // 转化为字符串
            picString = Base64.encode(content);;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return picString;
    }

    /**
     * byte[]转Bitmap
     *
     * @param b byte[]
     * @return Bitmap
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array gives null without attempting a decode, and bytes that are not an image
        // also give null. A null array throws.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        return null;
    }

    /**
     * 生成圆角图片
     *
     * @param bitmap  原图
     * @param roundPx 圆角半径
     * @return
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // Draws an opaque rounded rectangle first. Then SRC_IN paints the source bitmap only where
        // that shape left alpha, so the corners outside the radius stay transparent. The gray of
        // color matters only for its alpha.
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w,
                h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);

        // Clears the canvas to fully transparent, so only the rounded shape carries alpha for
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Converts the drawable to a bitmap and crops it with the bitmap overload. Any exception is
     * caught and returns null.
     */
    public static Bitmap getRoundBitmap(Drawable drawable){
        Bitmap roundBitmap = null;
        try {
            Bitmap buffBitmap = drawableToBitmap(drawable);
            roundBitmap =  getRoundBitmap(buffBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
        return roundBitmap;
    }

    /**
     * Trims 3 px from every edge, takes the shorter remaining side as the output size, and draws
     * the source through a rounded rectangle whose radius is half that side.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap){
        Bitmap roundBitmap = null;
        try {

            int width = bitmap.getWidth()-6;
            int height = bitmap.getHeight()-6;
            // 取最短边做边长

            int src_left=0,src_top=0,src_right=0,src_bottom=0;
            int dst_left=0,dst_top=0,dst_right=0,dst_bottom=0;
            float roundPx=0;

            // Portrait or square case. For 200x300 the trimmed size is 194x294, so the output is
            // 194x194, source and destination are both (3,3)-(194,194), and the radius is 97.
            if(width<=height){
                roundPx = width/2;
                height = width;
                src_top=3;
                src_left=3;
                src_right=(int)width;
                src_bottom=(int)width;

                dst_top=3;
                dst_left=3;
                dst_right=(int)width;
                dst_bottom=(int)width;
            }else{
                roundPx = height/2;
                // Landscape case, centering horizontally. For 300x200 the trimmed size is 294x194
                // and clip is 50, so the source is (50,3)-(244,194), the destination is
                // (3,3)-(194,194) and the output is 194x194.
                int clip = (width - height) / 2;
                src_top=3;
                src_left=clip;
                src_right=(int)( width - clip);
                src_bottom=(int)height;
                width = height;
                dst_top=3;
                dst_left=3;
                dst_right=(int)height;
                dst_bottom=(int)height;
            }

            roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundBitmap);

            final Paint paint = new Paint();
            final Rect src = new Rect(src_left, src_top, (int)src_right, (int)src_bottom);
            final Rect dst = new Rect(dst_left, dst_top, (int)dst_right, (int)dst_bottom);
            final RectF rectF = new RectF(dst);

            paint.setAntiAlias(true);// 设置画笔无锯齿

            canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
            canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的Circle
        }catch (Exception e){
            e.printStackTrace();
        }
        return roundBitmap;
    }






    /**
     * Looks through DCIM's subfolders in the order listFiles returns them. The first folder
     * holding a file whose lowercased name ends in "jpg" or "jpeg" is returned at once. Otherwise
     * the last folder named camera, 100ANDRO or photo (any case) wins, and defaultPath is returned
     * when neither is found.
     */
    public static String getCameraPath(Context context,String defaultPath){
        String r = defaultPath;
        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File f = new File(path);
            if (f.exists() && f.isDirectory()) {//手机上的相机影像路径
                File[] zfile = f.listFiles();
                String zsPath = "";
                for (int i = 0; zfile != null && i < zfile.length; i++) {
                    if (zfile[i].isDirectory()) {
                        if (zfile[i].getName().equalsIgnoreCase("camera") || zfile[i].getName().equalsIgnoreCase("100ANDRO") || zfile[i].getName().equalsIgnoreCase("photo")) {
                            zsPath = zfile[i].getPath();
                            r = zsPath;
                        }
                        File[] imges = zfile[i].listFiles();
                        boolean has = false;
                        for (int j = 0; imges != null && j < imges.length; j++){
                            if(((File) imges[j]).getName().toLowerCase().endsWith("jpg") || ((File) imges[j]).getName().toLowerCase().endsWith("jpeg")){
                                r =  ((File) imges[j]).getParentFile().getPath();
                                has = true;
                                break;
                            }
                        }
                        if(has) return r;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return r;
    }

    public static boolean byuriOk = true;

    /**
     * Names the photo after the current millisecond. dsaveDir is appended as it stands to the
     * external storage root, so it needs a leading separator: "/pics" gives "<root>/pics". Returns
     * the absolute path the camera is asked to write. The capture result comes back through
     * onActivityResult with rcode.
     */
    public static String openSysCamear2(Activity act,String dsaveDir, int rcode){
        String filename = System.currentTimeMillis()+".jpg";
        File dir  =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String cpath  = dir.getAbsolutePath();
        dir = new File(Environment.getExternalStorageDirectory()+dsaveDir);
        if (!dir.exists()){
            dir.mkdirs();
            System.out.print(true);
        }
        cpath = dir.getAbsolutePath();
        String fileP  = cpath + File.separatorChar + filename;
        File file  = new File(fileP);
        if(byuriOk) return ImageTools.openSysCamearByUri(act,file, rcode);
        else return ImageTools.openSysCamearByPro( act, file, rcode);
    }


    public static String openSysCamear(Activity act, File photoFile, int rcode){
        if(byuriOk) return ImageTools.openSysCamearByUri(act,photoFile, rcode);
        else return ImageTools.openSysCamearByPro( act, photoFile, rcode);
    }

    /**
     * The authority string must match a FileProvider declared in the app manifest, and photoFile
     * must lie under one of that provider's configured paths, or getUriForFile throws. For a null
     * photoFile no intent is started and "" is returned.
     */
    public static String openSysCamearByPro( Activity act, File photoFile, int rcode ){
        ILog.d("Imageuil", "openSysCamearByPro");
        String mPublicPhotoPath = "";
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            mPublicPhotoPath = photoFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Continue only if a file was given
        if (photoFile != null) {
            takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri photoURI = FileProvider.getUriForFile(act,
                    "com.jaltania.pgchat.fileprovider",
                    photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
            act.startActivityForResult(takePictureIntent, rcode);
        }
        return mPublicPhotoPath;
    }

    public static String openSysCamearByUri( Activity act, File photoFile, int rcode ){
        ILog.d("Imageuil","openSysCamearByUri :传统模式");
        String mPublicPhotoPath = "";
        try {
            mPublicPhotoPath = photoFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 创建图片地址uri用于保存照片
        Uri url = Uri.fromFile(photoFile);
        Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, url );
        act.startActivityForResult( takePictureIntent, rcode );

        return mPublicPhotoPath;
    }
}
