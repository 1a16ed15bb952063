/*
 * Adapts the Baidu location client to MyLocationServer. The constructor builds the client with a
 * fixed option set and registers bdListener. startGetLocation starts the client under objLock.
 * Each callback drops null and failed fixes, logs the details, passes a usable location to the
 * listener and then calls cancelGetLocation. endGetLocation stops the client under the same lock
 * and nulls it, so a later startGetLocation does nothing.
 */
package com.jaltania.smgr.service.mylocation;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cn.jaltania.android.com.Tools.ILog;
import com.jaltania.smgr.service.mylocation.locationMgr.MyLocationListener;
import com.jaltania.smgr.service.mylocation.locationMgr.MyLocationServer;

/**
 * 百度定位
 */
public class BDLocationService extends MyLocationServer {
    private static final String LOG_TAG = "BDLocationService";
    
	private LocationClient client = null;
	private LocationClientOption mOption; 
	/**
	 * Shared by start and end so that starting and stopping never interleave on the client.
	 */
	private Object objLock = new Object();
		
	public BDLocationService(Context context,MyLocationListener myLocationListener ) {
        super(context,myLocationListener);
        // Field initializers have already run, so client is null here and bdListener is non-null
        // when it is registered.
        if (client == null) {
            client = new LocationClient(context);
            client.setLocOption(getClientOption());
            client.registerNotifyLocationListener(bdListener);
        }
    }
	
	/**
	 * Built lazily once; later calls return the same option object.
	 */
	public LocationClientOption getClientOption() {
       if(mOption==null){
           // The options request high accuracy mode, GPS, Baidu bd09ll coordinates, an address and
           // a location description, but no POI list or altitude.
           mOption = new LocationClientOption();
           mOption.setOpenGps(true);
           mOption.setPriority(1);
           mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
           mOption.setCoorType("bd09ll");
           mOption.setScanSpan(500);
           mOption.setIsNeedAddress(true);
           mOption.setIsNeedLocationDescribe(true);
           mOption.setNeedDeviceDirect(false);
           mOption.setLocationNotify(false);
           mOption.setIgnoreKillProcess(true);
           mOption.setIsNeedLocationDescribe(true);
           mOption.setIsNeedLocationPoiList(false);
           mOption.SetIgnoreCacheException(false);
           mOption.setIsNeedAltitude(false);
           
       }
       return mOption;
   }
    
	/**
	 * Delegates to the client, so it is usable only before endGetLocation has nulled it.
	 */
	public boolean requestHotSpotState(){
		return client.requestHotSpotState();
	}
	
	/**
	 * 启动百度定位
	 */
	@Override
	public void startGetLocation() {
		synchronized (objLock) {
			super.startGetLocation();
			try{
		        // The isStarted check keeps a repeated call from starting the client twice;
		        // exceptions from start are printed and not rethrown.
		        if(client != null && !client.isStarted()){
		        	 client.start();
		        }
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止定位并释放客户端
	 */
	@Override
	protected void endGetLocation() {
		synchronized (objLock) {
			Log.i(LOG_TAG, "endGetLocation");
			if(client != null && client.isStarted()){
				client.stop();
			}
			client = null;		
			bdListener = null;
		}
	}
	
	private BDLocationListener bdListener = new BDLocationListener(){
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i(LOG_TAG, "百度定位返回");
			boolean ok = true;
			String msg="";
			//Receive Location 
			if (location == null)
				return;
			else if(location != null && location.getLocType()==BDLocation.TypeServerError){
				return;
			}
			
			// The buffer is used only for the log line below; the listener gets the raw location.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nlocType : ");// 定位类型
			sb.append(location.getLocType());
			sb.append("\nlocType description : ");// *****对应的定位类型说明*****
			sb.append(location.getLocTypeDescription());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append("\nspeed : ");// 速度 单位：km/h
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");// 卫星数量
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");// 海拔高度 单位：米
				sb.append(location.getAltitude());
				sb.append("\ngps status : ");// *****gps质量判断*****
				sb.append(location.getGpsAccuracyStatus());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				if (location.hasAltitude()) {// *****如果有海拔高度*****
					sb.append("\nheight : ");
					sb.append(location.getAltitude());// 单位：米
				}
				sb.append("\noperationers : ");// 运营商信息
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");

			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				ok = false;
				msg = "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因";
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
				ok = false;
				msg = "网络不同导致定位失败，请检查网络是否通畅";
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				ok = false;
				msg = "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机";
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			Log.i("LOG_TAG", sb.toString());
			// Network and criteria failures are only logged here and are not passed on to the
			// listener.
			if(!ok){
				ILog.e("BDLocationService", msg);
				return;
			}
			
			// The listener may be null, in which case the fix is only logged.
			if(myLocationListener!=null){
				myLocationListener.onReceiveLocation(location);
			}
			// Cancelling after the first usable fix makes each start a single-fix request.
			cancelGetLocation();
		}
	};

	
	
}
