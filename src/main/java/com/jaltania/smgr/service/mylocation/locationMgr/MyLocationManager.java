/*
 * Starts and cancels a location lookup through a BDLocationService that reports back to this
 * object. Failure codes arriving in onException are sent as a what=1 message to a Handler and
 * handed to the subclass's getLocationException on that Handler's thread. onReceiveLocation and
 * getLocationException are left for subclasses.
 */
package com.jaltania.smgr.service.mylocation.locationMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaltania.smgr.service.mylocation.BDLocationService;

public abstract class MyLocationManager implements MyLocationListener {
	private static final String LOG_TAG = "MyLocationManager";
	private MyLocationServer myLocationServer;
	private Context context;
	public MyLocationManager(Context context){
		this.context= context;
	}
	public void startLocation(){
		Log.v(LOG_TAG, "startLocation");
		// The old server is cancelled before it is replaced, so its pending timeout cannot fire
		// later. A new server is built on each start because its Timer and TimerTask can be
		// scheduled only once.
		if (myLocationServer!=null) {
			myLocationServer.cancelGetLocation();
		}
		this.myLocationServer = new BDLocationService(context, this);
		this.myLocationServer.startGetLocation();
	}
	/**
	 * This may be called from another thread, such as the server's timeout path. Posting a message
	 * defers getLocationException to the handler's thread.
	 */
	public void onException(int errCode){
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = errCode;
		handler.sendMessage(msg);
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this manager, so
	 * that thread needs a Looper.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getLocationException(msg.arg1);
				break;

			default:
				break;
			}
		}
		
	};

	abstract public void getLocationException(int errCode);

	public void cancelGetLocation() {
		if (myLocationServer!=null) {
			this.myLocationServer.cancelGetLocation();
		}
		
	}
}
