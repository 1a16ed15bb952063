/*
 * Callback contract for a location lookup: either a BDLocation is delivered, or onException gets
 * one of the three error codes declared here.
 */
package com.jaltania.smgr.service.mylocation.locationMgr;

import com.baidu.location.BDLocation;

public interface MyLocationListener {
	abstract void onReceiveLocation(BDLocation location);
	int ERR_CODE_TIMEOUT = 0;
	int ERR_CODE_GPSNOOPEN =1;
	int ERR_CODE_NETNOOPEN =2;
	abstract void onException(int errCode);
}
