/*
 * Base for location sources that adds a timeout. startGetLocation arms a one-shot Timer. If
 * cancelGetLocation has not run first, the Timer thread posts message 1 to a Handler. That Handler
 * cancels the lookup and reports ERR_CODE_TIMEOUT to the listener. Subclasses supply
 * endGetLocation to stop their own lookup, and it is called on every cancel.
 */
package com.jaltania.smgr.service.mylocation.locationMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MyLocationServer{
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Message 1 runs on the Handler's thread rather than the Timer thread, so listener
			// callbacks happen where the Handler was created.
			switch (msg.what) {
			case 1:
				Log.e(LOG_TAG, "定位超时");
				cancelGetLocation();
				myLocationListener.onException(MyLocationListener.ERR_CODE_TIMEOUT);
				break;

			default:
				break;
			}
		}
		
	};
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};
	/**
	 * Each object has one Timer and one TimerTask, so startGetLocation can succeed once per
	 * instance. A cancelled Timer, or a task scheduled again, makes schedule throw
	 * IllegalStateException.
	 */
	protected Timer timer = new Timer();
	protected MyLocationListener myLocationListener;
	/**
	 * Delay in milliseconds before the timeout fires: 30000 gives 30 seconds unless the
	 * three-argument constructor overrides it.
	 */
	protected long timeOut=30000;
	private static final String LOG_TAG = "MyLocationServer";
	protected Context context;
	protected boolean isDebug = false;
	public MyLocationServer(Context context,MyLocationListener myLocationListener){
		this.context = context;
		this.myLocationListener = myLocationListener;

	}
	/**
	 * 
	 * @param context
	 * @param myLocationListener
	 * @param timeOut 超时时间
	 */
	public MyLocationServer(Context context, MyLocationListener myLocationListener,long timeOut){
		this.context = context;
		this.timeOut =timeOut;
		this.myLocationListener = myLocationListener;
	}
	/**
	 * 开始定位
	 */
	public void startGetLocation(){
		timer.schedule(task, timeOut);
	}
	
	/**
	 * 取消定位
	 */
	public void cancelGetLocation(){
		// The order is: stop the subclass's lookup, then stop the timer, then removeMessages(1).
		// The last step drops a timeout message that was already posted but not yet handled, so no
		// timeout is reported after a cancel.
		Log.d(LOG_TAG, "取消定位");
		endGetLocation();
		timer.cancel();
		handler.removeMessages(1);
	};
	
	protected abstract void endGetLocation();
}
