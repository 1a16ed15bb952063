/*
 * Caches images on disk under a file name taken from the last path segment of their URL, and hands
 * them to an ImageCacheCallBack either as a full Drawable or as a thumbnail Bitmap of a given
 * height. Each public getter stores its request (callback, thumbnail flag, height, file name) in
 * instance fields and first tries the cached file. On a miss it downloads, either on a plain
 * thread that decodes the stream, re-encodes it to disk and posts to the handler, or through
 * HttpUtils writing straight to the cache file. Both download methods copy the request fields
 * before going asynchronous, so the fields must be set first. Failures fall back to the default
 * resource image with an empty local path.
 */
package com.cn.jaltania.android.com.Tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片缓存管理器
 * 通过本地地址获取图片或者网络下载图片
 * 取得缓存图片提供callback 回掉给设备
 */
public class ImageCacheMgr {
    private static final String TAG = "ImageCacheMgr";

    /**
     * Message what codes telling the handler whether the worker thread got a decodable bitmap.
     */
    private static final int DOWNLOAD_MSG_OK = 200001;
    private static final int DOWNLOAD_MSG_NG = 200002;
    /**
     * Relative to the external storage root, or to the app files dir without external storage; see
     * getCachePath.
     */
    private String IMAGE_CACHE_PATH = "/com/satisfy/images";//缓存地址
    private Context context;
    /**
     * -1 means no default image: on download failure (onFailure, DOWNLOAD_MSG_NG) the callback is
     * then not invoked at all.
     */
    private int defaulImgRid = -1;
    /**
     * Thumbnail height passed to getCacheBitmapThu; replaced by each getBitmapThu call.
     */
    private int bitmapThuH = 150;//缩略图默认的大小
    /**
     * Per-request state is kept on the instance. The download callbacks and handler use the values
     * these fields held when the request was made.
     */
    private String imgName = "";//当前下载的文件名
    private ImageCacheCallBack callBack;//获取缓存图片的回调接口
    private boolean getThu = false;//true 标识获取缩略图

    public ImageCacheMgr(Context context) {
        this.context = context;
    }

    public ImageCacheMgr(Context context, String cache_path, int defaulImgRid) {
        this.defaulImgRid = defaulImgRid;
        this.context = context;
        this.IMAGE_CACHE_PATH = cache_path;
    }

    /**
     * 获取缓存图片的地址。最终地址为SD/cache_path。或者手机目录/cache_path
     */
    private String getCachePath() {
        // Example with external storage at /storage/emulated/0 and the default path gives
        // /storage/emulated/0/com/satisfy/images; a path that already starts with the storage root
        // is used unchanged.
        final String cacheP = IMAGE_CACHE_PATH;
        String result = "";
        if (IsSdCard()) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();
            result = cacheP;
            if (!result.startsWith(sdDir.getAbsolutePath())) {
                result = sdDir.getAbsolutePath() + IMAGE_CACHE_PATH;
            }
        } else {
            result = context.getFilesDir().getAbsolutePath() + File.separator + cacheP;
        }
        return result;
    }

    /**
     * 获取指定图片文件名的图片bimap
     */
    private Bitmap getCacheImgBitmap(String imageName) {
        Bitmap bitM = null;
        try {
            final String imgPath = getCachePath() + File.separator + imageName;
            // decodeFile returns null when the file is missing or not an image, so callers see
            // null as a cache miss.
            bitM = BitmapFactory.decodeFile(imgPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitM;
    }

    /**
     * 获取指定图片文件名的图片缩略图
     * 
     * @param context
     * @param imageName
     * @return
     */
    private Drawable getCacheImgDrawable(Context context, String imageName) {
        Drawable bitM = null;
        final String path = getCachePath();
        final String imgPath = path + File.separator + imageName;
        try {
            final File imageF = new File(imgPath);
            // A missing file yields null rather than asking ImageTools to read it.
            if (imageF.exists()) {
                bitM = ImageTools.getImageMinThumbnail(context, imgPath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitM;
    }

    /**
     * 获取指定大小的缩略图
     * 
     * @param imageName
     * @param height
     * @return
     */
    private Bitmap getCacheBitmapThu(String imageName, int height) {
        Bitmap bitM = null;
        try {
            final String path = getCachePath();
            final String imgPath = path + File.separator + imageName;
            File imageF = new File(imgPath);
            if (imageF.exists()) {
                // Scaling is done by ImageTools.getImageThumbnail to the requested height.
                bitM = ImageTools.getImageThumbnail(imgPath, height);
            }
        } catch (Exception ex) {
            ILog.e(TAG, ex);
            ex.printStackTrace();
        }
        return bitM;
    }

    /**
     * 获取制定res id的图片drawable
     * 
     * @param context
     * @param defaulImgRid
     * @return
     */
    public static Drawable getDrawableFromRes(Context context, int defaulImgRid) {
        Drawable result = null;
        try {
            // An id with no resource, such as the default -1, throws NotFoundException and so
            // yields null.
            result = context.getResources().getDrawable(defaulImgRid);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 获取指定res id的图片bitmap
     * 
     * @param context
     * @param defaulImgRid
     * @return
     */
    public static Bitmap getBitmapFromRes(Context context, int defaulImgRid) {
        Bitmap result = null;
        try {
            Drawable ds = context.getResources().getDrawable(
                    defaulImgRid);
            result = ImageTools.drawableToBitmap(ds);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取指定图片文件名的图片Drawable
     * (已经弃用)
     * 
     * @param imageName
     * @return
     */
    @Deprecated
    public Drawable getCacheImageDrawable(String imageName) {
        Drawable dra = null;
        Bitmap bitM = getCacheImgBitmap(imageName);
        if (bitM != null) {
            try {
                BitmapDrawable bitmapD = new BitmapDrawable(bitM);
                dra = bitmapD;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dra;
    }

    /**
     * 缓存bimap到文件系统
     * 
     * @param image
     * @param imgName
     */
    private void cacheImageBitmap(Bitmap image, String imgName) {
        // A null bitmap writes nothing.
        if (image != null) {
            final String cachPath = getCachePath();
            File cPath = new File(cachPath);
            // The directory must exist before createNewFile, otherwise it throws IOException and
            // nothing is written.
            if (!cPath.exists()) {
                cPath.mkdirs();
            }
            FileOutputStream fOut = null;
            try {
                File imgFile = new File(cachPath + File.separator + imgName);
                imgFile.createNewFile();
                fOut = new FileOutputStream(imgFile);
                // Format follows the extension: a.jpg or A.JPG is written as JPEG at quality 100,
                // every other name, with or without extension, as PNG.
                if (imgName.endsWith(".jpg") || imgName.endsWith(".JPG"))
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                else if (imgName.endsWith(".png") || imgName.endsWith(".PNG"))
                    image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                else {
                    image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 文件无法创建时没有输出流
            if (fOut != null) {
                try {
                    fOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取网络图片bimp
     * 
     * @param url
     * @return
     */
    private Bitmap getHttpBitmap(String url) {
        Bitmap bm = null;
        try {
            Log.i(TAG, "开始下载网络图片：" + url);
            URL aURL = new URL(url);
            // The finally closes the stream even when decoding throws; any exception here,
            // including a bad URL, yields null, which downLoadImage treats as failure.
            InputStream is = aURL.openStream();
            try {
                bm = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.i(TAG, "下载网络图片异常");
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 获取网络图片的名称
     * 
     * @param imageUrl
     * @return
     */
    private String getUrlImgName(String imageUrl) {
        String imgName = imageUrl;
        int endIndex = imageUrl.lastIndexOf("/");
        if (endIndex > 0 && endIndex < imageUrl.length()) {
            imgName = imageUrl.substring(endIndex + 1);
        } else {
            // Reached when there is no slash or only a leading one, e.g. /a.jpg becomes _a.jpg.
            imgName = imgName.replaceAll("/", "_");
            imgName = imgName.replaceAll(":", "_");
        }

        // Side effect: the cache directory is created here, so every public getter ensures it
        // exists.
        final String cachPath = getCachePath();
        File cPath = new File(cachPath);
        if (!cPath.exists()) {
            cPath.mkdirs();
        }
        return imgName;
    }

    /**
     * 检查是否可以进行SDCard缓存.
     */
    public static boolean IsSdCard() {
        boolean nIsSaveSdCard;
        final String status = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED; a read-only mount uses internal storage.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            nIsSaveSdCard = true;
        } else {
            nIsSaveSdCard = false;
        }
        return nIsSaveSdCard;
    }
    
    /**
     * Deletes the cached file for this URL by the same name rule used when caching; a missing file
     * is ignored.
     */
    public void clearCacheImg(String imageUrl){
        final String imgName = getUrlImgName(imageUrl);//获取网络图片的名称 作为本地文件的名称        
        final String cachPath = getCachePath();//获取到存储图片的地址        
        try {
            File imgFile = new File(cachPath + File.separator + imgName);
            if(imgFile != null){
                imgFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部下载图标方式。
     * 通过httputils方式通过手机的url直接下载图片到本地
     * 异步下载。。。
     */
    public void downLoadImageByHttpUtils(String imageUrl) {
        Log.i(TAG, "downLoadImageByHttpUtils ---------------------start");    
        try {
            HttpUtils http = new HttpUtils();
            final String cachPath = getCachePath();//获取到存储图片的地址
            File cPath = new File(cachPath);
            if (!cPath.exists()) {
                cPath.mkdirs();
            }
            
           // Snapshots of the request fields, so a later getter call on this instance cannot
           // change the file or callback this download reports to.
           final String imgName = this.imgName;
           final boolean getThu = this.getThu;
           final ImageCacheCallBack callBack = this.callBack;
           final int bitmapThuH = this.bitmapThuH;
           // HttpUtils writes the response directly to this file, without re-encoding.
           final String imgAllPath = cachPath + File.separatorChar + imgName;        
            http.download(imageUrl, imgAllPath, new RequestCallBack() {
                        @Override
                        public void onSuccess(
                                ResponseInfo responseInfo) {  
                            // The downloaded file is decoded again from disk; if that fails, the
                            // default image is sent with an empty local path.
                            if (getThu) {
                                Bitmap drawbl = getCacheBitmapThu(imgName, bitmapThuH);
                                if (drawbl != null) {
                                    Log.i(TAG, "h下载网络图片成功，回调设置图片资源：");
                                    final String imgPath = getCachePath() + File.separator
                                            + imgName;
                                    callBack.setLocalPaht(imgPath);
                                    callBack.setThuBitmap(drawbl);
                                } else {
                                    Log.i(TAG, "h下载网络图片失败，回调设置图片资源为默认资源：");
                                    callBack.setLocalPaht("");
                                    callBack.setThuBitmap(getBitmapFromRes(context,
                                            defaulImgRid));
                                }
                            }else {
                                Drawable drw = getCacheImgDrawable(context, imgName);
                                if (drw != null) {
                                    Log.i(TAG, "h下载网络图片成功，回调设置图片资源：");
                                    final String imgPath = getCachePath() + File.separator
                                            + imgName;
                                    
                                    callBack.setLocalPaht(imgPath);
                                    callBack.getDrawable(drw);
                                } else {
                                    Log.i(TAG, "h下载网络图片失败，回调设置图片资源为默认资源：");
                                    callBack.setLocalPaht("");
                                    callBack.getDrawable(getDrawableFromRes(context, defaulImgRid));
                                }
                            }
                        }

                        @Override
                        public void onFailure(
                                HttpException error, String msg) {                            
                            //异常情况。
                            if(defaulImgRid!=-1){
                                // 下载网络图片失败：
                                Log.i(TAG, "下载网络图片失败，回调设置图片资源为默认资源：");
                                if(getThu){
                                    callBack.setLocalPaht("");
                                    callBack.setThuBitmap(getBitmapFromRes(context,
                                            defaulImgRid));
                                }else{
                                    callBack.setLocalPaht("");
                                    callBack.getDrawable(getDrawableFromRes(context, defaulImgRid));
                                }
                            }
                        }
                    });
        } catch (Throwable e) {            
           // Errors while starting the download are only logged; the callback is not called.
           ILog.e(TAG, e);
            
        }
    }

    /**
     * 下载图片到本地 耗时较长的操作进行异步处理
     */
    public void downLoadImage(String imageUrl) {
        Log.i(TAG, "downLoadImage ---------------------start");
        final String imgUrl = imageUrl;
        final String imgName = this.imgName;
        // Index order (name, callback, thumbnail flag, height) must match the casts in
        // handleMessage.
        final Object[] req = new Object[] {imgName, this.callBack, this.getThu, this.bitmapThuH};
        // Runs off the calling thread because Android forbids network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitM = getHttpBitmap(imgUrl);

                if (bitM != null) {
                    // The request is sent in msg.obj, so handler loads the file this thread actually
                    // wrote and calls back the request's own callback.
                    cacheImageBitmap(bitM, imgName);
                    // The handler delivers this on its own looper thread, where the file is read
                    // back and the callback invoked.
                    Message msg = new Message();
                    msg.what = DOWNLOAD_MSG_OK;
                    msg.obj = req;
                    handler.sendMessage(msg);
                } else {
                    // Same request array, so the failure branch reports to the callback that made
                    // this request.
                    handler.obtainMessage(DOWNLOAD_MSG_NG, req).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 对外提供的接口获取指定图片的图片drawable， 1.如果本地有，直接返回drawable
     * 2.本地没有，去网络下载图片，把callback 传递给handler，通过msg通道回调给设备接等待响应
     * 
     * @param imageUrl 网络图片地址
     * @param callBack 回掉接口
     */
    public void getDrawable(String imageUrl, ImageCacheCallBack callBack) {
        // Fields must be set before downLoadImage, which copies them.
        this.callBack = callBack;
        this.getThu = false;
        this.imgName = getUrlImgName(imageUrl);
        // A hit calls back synchronously on the caller's thread; a miss calls back later from the
        // handler.
        Drawable drawbl = getCacheImgDrawable(context, this.imgName);
        if (drawbl != null) {
            Log.i(TAG, "本地缓存图片加载成功，直接回调callBack设置图片");
            final String imgPath = getCachePath() + File.separator + this.imgName;
            callBack.setLocalPaht(imgPath);
            callBack.getDrawable(drawbl);
        } else {
            Log.i(TAG, "本地没有图片或加载失败，下载图片");
            downLoadImage(imageUrl);
        }
    }

    /**
     * 对外提供的接口获取指定图片的缩略图， 1.如果本地有，直接返回Thu Bitmap
     * 2.本地没有，去网络下载图片，把callback 传递给handler，通过msg通道回调给设备接等待响应
     * 
     * @param imageUrl 网络图片地址
     * @param callBack 回掉接口
     */
    public void getBitmapThu(String imageUrl, int height, ImageCacheCallBack callBack) {
        this.callBack = callBack;
        this.bitmapThuH = height;
        getThu = true;
        this.imgName = getUrlImgName(imageUrl);

        // Uses the cached file for this URL's name at the requested height.
        Bitmap bitmapThu = getCacheBitmapThu(this.imgName, bitmapThuH);
        if (bitmapThu != null) {
            Log.i(TAG, "本地缓存图片加载成功，直接回调callBack设置图片");
            final String imgPath = getCachePath() + File.separator + this.imgName;
            callBack.setLocalPaht(imgPath);
            callBack.setThuBitmap(bitmapThu);
        } else {
            Log.i(TAG, "本地没有图片或加载失败，下载图片");
            // This overload downloads via HttpUtils, unlike getDrawable and the localPath
            // overload.
            downLoadImageByHttpUtils(imageUrl);
        }
    }

    /**
     * 对外提供的接口获取指定图片的缩略图， 1.如果本地有，直接返回Thu Bitmap
     * 2.本地没有，去网络下载图片，把callback 传递给handler，通过msg通道回调给设备接等待响应
     * 
     * @param imageUrl 网络图片地址
     * @param callBack 回掉接口
     */
    public void getBitmapThu(String imageUrl, String localPath, int height,
            ImageCacheCallBack callBack) {
        this.callBack = callBack;
        this.bitmapThuH = height;
        getThu = true;
        // localPath is used only for the first check; on a miss the image is downloaded into the
        // cache dir under this name and the thumbnail is read from there.
        this.imgName = getUrlImgName(imageUrl);
        
        Bitmap bmThump=null;
        try {
            File imageF = new File(localPath);
            if (imageF.exists()) {
                bmThump = ImageTools.getImageThumbnail(localPath, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (bmThump != null) {
            Log.i(TAG, "本地缓存图片加载成功，直接回调callBack设置图片");           
            // On this hit setLocalPaht is not called.
            callBack.setThuBitmap(bmThump);
        } else {
            Log.i(TAG, "本地没有图片或加载失败，下载图片");
            downLoadImage(imageUrl);
        }
    }

    /**
     * 回调接口
     */
    public interface ImageCacheCallBack {
        public void getDrawable(Drawable d);

        public void setThuBitmap(Bitmap bimap);

        public void setLocalPaht(String localPath);
    }

    /**
     * 图片加载完成。取到操作后显示到设备上
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The request comes from the message, not the fields, which may already hold a newer
            // request.
            final Object[] req = (Object[]) msg.obj;
            final ImageCacheCallBack callBack = (ImageCacheCallBack) req[1];
            final boolean getThu = (Boolean) req[2];
            final int bitmapThuH = (Integer) req[3];
            switch (msg.what) {
                case DOWNLOAD_MSG_OK:
					Log.i(TAG, "下载网络图片返回：");
					String imgName = (String) req[0];
					if (getThu) {
						// Reads back the file the worker thread wrote; a null result falls back to
						// the default image.
						Bitmap bitmap = getCacheBitmapThu(imgName, bitmapThuH);
						if (bitmap != null) {
							Log.i(TAG, "下载网络图片成功，回调设置图片资源：");
							final String imgPath = getCachePath() + File.separator + imgName;
							callBack.setLocalPaht(imgPath);
							callBack.setThuBitmap(bitmap);
						} else {
							Log.i(TAG, "下载网络图片失败，回调设置图片资源为默认资源：");
							callBack.setLocalPaht("");
							callBack.setThuBitmap(getBitmapFromRes(context, defaulImgRid));
						}
					} else {
						Drawable drw = getCacheImgDrawable(context, imgName);
						if (drw != null) {
							Log.i(TAG, "下载网络图片成功，回调设置图片资源：");
							final String imgPath = getCachePath() + File.separator + imgName;
							callBack.setLocalPaht(imgPath);
							callBack.getDrawable(drw);
						} else {
							Log.i(TAG, "下载网络图片失败，回调设置图片资源为默认资源：");
							callBack.setLocalPaht("");
							callBack.getDrawable(getDrawableFromRes(context, defaulImgRid));
						}
					}
                    break;
                case DOWNLOAD_MSG_NG:
                    // As in onFailure, nothing is reported when there is no default image.
                    if (defaulImgRid != -1) {
                        // 下载网络图片失败：
                        Log.i(TAG, "下载网络图片失败，回调设置图片资源为默认资源：");
                        if (getThu) {
                            callBack.setLocalPaht("");
                            callBack.setThuBitmap(getBitmapFromRes(context, defaulImgRid));
                        } else {
                            callBack.setLocalPaht("");
                            callBack.getDrawable(getDrawableFromRes(context, defaulImgRid));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

}
