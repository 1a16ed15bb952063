package com.jaltania.smgr.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cn.jaltania.android.com.Tools.ILog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class Imageuil {
	public static Bitmap getBitmapFromFile(String fileName) {
		return BitmapFactory.decodeFile(fileName);
	}
	/**
	 * Values are SoftReferences, so a cached bitmap can be cleared by the garbage collector while
	 * its key stays in the map.
	 */
	public static Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * 判断文件是否为图片
	 * @param fName
	 * @return
	 */
	public static boolean getImageFile(String fName){
		// The extension is the text after the last dot, lower-cased, so "a.JPG" matches "jpg". A
		// name with no dot is compared whole.
		boolean re = false;
		String end=fName.substring(fName.lastIndexOf(".")+1, fName.length()).toLowerCase();
		if (end.equals("jpg")||end.equals("gif")||
				end.equals("png")||end.equals("jpeg")||end.equals("bmp")
				  )
		{
			re=true;
		}
		return re;
	}       
	/**
	 * 获取video的缩略图 
	 * @param LocalFilePath
	 * @return
	 */
	public static Bitmap getThumbnail(String LocalFilePath) {
    	Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(LocalFilePath, 3);   
    	// extractThumbnail returns a centred 200x150 crop-and-scale of the video frame.
    	thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 200, 150, 1);   
    	return thumbnail;
    }


	public static Bitmap copressImage(String imgPath) {
		File picture = new File(imgPath);
		// 读出文件的原始大小
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		// The first decode only reads the width and height into the options.
		bitmapFactoryOptions.inJustDecodeBounds = true;

		bitmapFactoryOptions.inSampleSize = 1;

		int outWidth = bitmapFactoryOptions.outWidth;
		int outHeight = bitmapFactoryOptions.outHeight;

		// 读出文件
		BitmapFactory.decodeFile(picture.getAbsolutePath(), bitmapFactoryOptions);

		float imagew = 150;
		float imageh = 250;

		// The image is fitted in a 150x250 box using the larger rounded-up ratio. For example,
		// 900x1000 gives xRatio 6 and yRatio 4, so inSampleSize is 6. Images already inside the
		// box keep a sample size of 1.
		int yRatio = (int) Math.ceil(bitmapFactoryOptions.outHeight / (float) imageh);
		int xRatio = (int) Math.ceil(bitmapFactoryOptions.outWidth / (float) imagew);

		if (yRatio > 1 || xRatio > 1) {
			if (yRatio > xRatio) {
				bitmapFactoryOptions.inSampleSize = yRatio;
			} else {
				bitmapFactoryOptions.inSampleSize = xRatio;
			}
		}
		// Bounds-only mode must be switched off, or the second decode would return no pixels.
		bitmapFactoryOptions.inJustDecodeBounds = false;
		Bitmap bmap = BitmapFactory.decodeFile(picture.getAbsolutePath(), bitmapFactoryOptions);
		if (bmap == null) {
			return null;
		}
		return bmap;
	}

	/**
	 * 将指定file文件按照文件指定大小等比例压缩
	 */
	public static Bitmap CompressionPhoto(float screenWidth, String filePath,
			int ratio) {
		Bitmap bitmap = getBitmapFromFile(filePath);
		// The width scales to screenWidth/ratio and the height keeps the proportions: screenWidth
		// 1080 with ratio 2 gives a 540-wide result.
		float scaleWidth = (screenWidth / (bitmap.getWidth() * ratio));
		float scaleHeight = scaleWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
		try {
			// If createBitmap throws, the unscaled bitmap is returned instead.
			Bitmap compressionBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap = compressionBitmap;
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * size is passed straight to inSampleSize, so 2 halves each side. Any exception gives null.
	 */
	public static Bitmap getBitmap(String FilePath, int size) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = size;
			bm = BitmapFactory.decodeFile(FilePath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * A failed decode still stores an entry, one whose reference holds null.
	 */
	public static void addBitmapToCache(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
		imageCache.put(path, softBitmap);
	}

	public static Bitmap getBitmapByPath(String path) {
		SoftReference<Bitmap> softBitmap = (SoftReference<Bitmap>) imageCache
				.get(path);
		// The result is null both for a path never added and for one whose bitmap has been
		// reclaimed.
		if (softBitmap == null) {
			return null;
		}
		Bitmap bitmap = (Bitmap) softBitmap.get();
		return bitmap;
	}
	
	
	/**
	 *按照传入的宽高,缩小读取指定路径的图片 
	 */
	public static Bitmap createBitmap(String path,int w,int h){
		 Bitmap bitmap=null;
		try {
	        BitmapFactory.Options opts=new BitmapFactory.Options();
	        // Reads the source dimensions without decoding pixels.
	        opts.inJustDecodeBounds=true;
	        BitmapFactory.decodeFile(path, opts);
	        
	        int srcWidth=opts.outWidth,srcHeight=opts.outHeight; 
	        double ratio=0.0;
	        int destWidth=srcWidth,destHeight=srcHeight,srcSamp=1;
	        // Scaling only happens when the source is at least w by h. The longer side then sets
	        // the ratio. For example, 2000x1000 with w=500, h=400 gives ratio 4.0 and a 500x250
	        // target.
	        if(srcWidth>=w&&srcHeight>=h){
	        	if(srcWidth>srcHeight){
	        		ratio=(double)srcWidth/w;
	        		destWidth=w;
	        		destHeight=(int)(srcHeight/ratio);
	        	}else{
	        		ratio=(double)srcHeight/h;
	        		destHeight=h;
	        		destWidth=(int)(srcWidth/ratio);
	        	}
	        }
	        BitmapFactory.Options newOpts=new BitmapFactory.Options();
	        // The sample size is the truncated ratio plus one, so ratio 4.0 gives 5. When no
	        // scaling applies, the ratio stays 0 and the sample size is 1, so the image decodes at
	        // full size.
	        newOpts.inSampleSize=(int)ratio+srcSamp;
	        newOpts.inJustDecodeBounds=false;
	        newOpts.outHeight=destHeight;
	        newOpts.outWidth=destWidth;
	        bitmap=BitmapFactory.decodeFile(path, newOpts);
		} catch (Exception e) {
		}
        return bitmap; 
	}
	/**
	 * 打开系统摄像头
	 * @param act
	 * @param dsaveDir
	 * @param rcode
	 * @return
	 */
	public static String openSysCamear2(Activity act,String dsaveDir, int rcode){
		// Naming the file after the current milliseconds gives each capture its own file under
		// external storage plus dsaveDir.
		String filename=System.currentTimeMillis()+".jpg";
		Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_DCIM).getAbsolutePath();
		File dir=new File(Environment.getExternalStorageDirectory()+dsaveDir);
	    if (!dir.exists()) {  
	        dir.mkdirs();  
	        System.out.print(true);  
	    } 
		String fileP2=dir.getAbsolutePath();
		String fileP=fileP2+File.separatorChar+filename;
		File photoFile=new File(fileP);
		return Imageuil.byuriOk?
				openSysCamearByUri(act, photoFile, rcode): openSysCamearByPro(act, photoFile, rcode);
		
	}
	/**
	 * Same as the other overload, with the folder fixed to ComContanst.IMAGE_SAVE_PATH.
	 */
	public static String openSysCamear2(Activity act,int rcode){
		String dsaveDir=ComContanst.IMAGE_SAVE_PATH;
		String filename=System.currentTimeMillis()+".jpg";
		Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_DCIM).getAbsolutePath();
		File dir=new File(Environment.getExternalStorageDirectory()+dsaveDir);
	    if (!dir.exists()) {  
	        dir.mkdirs();  
	        System.out.print(true);  
	    } 
		String fileP2=dir.getAbsolutePath();
		String fileP=fileP2+File.separatorChar+filename;
		File photoFile=new File(fileP);
		return Imageuil.byuriOk?
				openSysCamearByUri(act, photoFile, rcode): openSysCamearByPro(act, photoFile, rcode);
		
	}
	public static String openSysCamear(Activity act,File photoFile, int rcode){
		return Imageuil.byuriOk?
				openSysCamearByUri(act, photoFile, rcode): openSysCamearByPro(act, photoFile, rcode);
	}


	/**
	 * 通过content://com打开系统摄像头
	 * @param act
	 * @param photoFile
	 * @param rcode
	 * @return
	 */
	public static String openSysCamearByPro(Activity act,File photoFile, int rcode){
		ILog.d("Imageuil", "openSysCamearByPro");
		String mPublicPhotoPath="";
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A null photoFile makes getAbsolutePath throw. That is caught, "" is returned and no
		// camera is started.
		try {
			mPublicPhotoPath = photoFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    if (photoFile != null) {
	    	takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        // The authority string must match a FileProvider declared in the app manifest, or
	        // getUriForFile throws IllegalArgumentException. The read-permission flag lets the
	        // camera app use the content Uri.
	        Uri photoURI = FileProvider.getUriForFile(act,
	                "applicationId.fileprovider",
	                photoFile);
	        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
	        act.startActivityForResult(takePictureIntent, rcode);
	    }
	    return mPublicPhotoPath;
	}   
	
	/**
	 * 通过对应照片的Uri地址打开系统摄像头
	 * @param act
	 * @param photoFile
	 * @param rcode
	 * @return
	 */
	public static String openSysCamearByUri(Activity act,File photoFile, int rcode){
		ILog.d("Imageuil", "openSysCamearByUri :传统模式");
		String mPublicPhotoPath="";
		try {
			mPublicPhotoPath = photoFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    Uri url = Uri.fromFile(photoFile);
	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, url);
	    act.startActivityForResult(takePictureIntent, rcode);
	    return mPublicPhotoPath;
	}
	public static boolean byuriOk=true;
}
