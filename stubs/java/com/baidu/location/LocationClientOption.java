// Stand-in for the Baidu location SDK (com.baidu.location, not served): the options of a
// LocationClient. openGps, scanSpan and isNeedAddress steer the platform-based LocationClient; the
// others are kept only.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	/** ms between fixes; below 1000 one fix per start() */
	int scanSpan;
	boolean isNeedAddress;
	int priority;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType;
	boolean isNeedLocationDescribe;
	boolean needDeviceDirect;
	boolean locationNotify;
	boolean ignoreKillProcess;
	boolean isNeedLocationPoiList;
	boolean ignoreCacheException;
	boolean isNeedAltitude;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	/** The coordinate system asked for; fixes are given as the platform reports them (WGS84). */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
		this.isNeedLocationDescribe = isNeedLocationDescribe;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
		this.isNeedLocationPoiList = isNeedLocationPoiList;
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
		this.ignoreCacheException = ignoreCacheException;
	}

	public void setIsNeedAltitude(boolean isNeedAltitude) {
		this.isNeedAltitude = isNeedAltitude;
	}
}
