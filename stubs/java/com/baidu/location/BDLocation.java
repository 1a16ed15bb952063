// Stand-in for the Baidu location SDK (com.baidu.location, not served): one location result, built
// by LocationClient from a platform android.location.Location.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final int locType;
	private final Location fix;
	private final String addrStr;
	private final int operators;

	/** A fix (GPS or network type) or, with fix null, a failure of the given type. */
	BDLocation(int locType, Location fix, String addrStr, int operators) {
		this.locType = locType;
		this.fix = fix;
		this.addrStr = addrStr;
		this.operators = operators;
	}

	public int getLocType() {
		return locType;
	}

	public String getLocTypeDescription() {
		switch (locType) {
		case TypeGpsLocation:
			return "GPS location successful!";
		case TypeNetWorkLocation:
			return "NetWork location successful!";
		case TypeCriteriaException:
			return "No location provider is enabled or allowed, or no fix could be got";
		default:
			return "Location failed, type " + locType;
		}
	}

	/** Time of the fix, yyyy-MM-dd HH:mm:ss. */
	public String getTime() {
		long t = fix != null ? fix.getTime() : System.currentTimeMillis();
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
	}

	public double getLatitude() {
		return fix != null ? fix.getLatitude() : 0;
	}

	public double getLongitude() {
		return fix != null ? fix.getLongitude() : 0;
	}

	/** km/h */
	public float getSpeed() {
		return fix != null ? fix.getSpeed() * 3.6f : 0;
	}

	/** Satellites used, when the provider reports them; else 0. */
	public int getSatelliteNumber() {
		return fix != null && fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
	}

	public boolean hasAltitude() {
		return fix != null && fix.hasAltitude();
	}

	/** m */
	public double getAltitude() {
		return hasAltitude() ? fix.getAltitude() : 0;
	}

	/** 1 good, 2 middling, 3 bad (accuracy up to 20 m, 50 m, more); 0 unknown. */
	public int getGpsAccuracyStatus() {
		if (fix == null || !fix.hasAccuracy()) {
			return 0;
		}
		return fix.getAccuracy() <= 20 ? 1 : fix.getAccuracy() <= 50 ? 2 : 3;
	}

	/** Mobile operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown. */
	public int getOperators() {
		return operators;
	}

	/** Address of the fix, or null when none was asked for or found. */
	public String getAddrStr() {
		return addrStr;
	}
}
