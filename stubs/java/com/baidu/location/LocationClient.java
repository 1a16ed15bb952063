// Stand-in for the Baidu location SDK (com.baidu.location, not served): locates through the
// platform LocationManager (GPS if the option allows it, then the network provider): the last
// known fix first, else a fresh one (one per start() when scanSpan < 1000, else updates every
// scanSpan ms). The address comes from the platform Geocoder; listeners are called on the main
// thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (!started) {
				return;
			}
			if (option.scanSpan < 1000) {
				manager.removeUpdates(this); // one fix: drop the other provider's request
			}
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerNotifyLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		try {
			boolean located = false;
			for (String p : providers) {
				Location last = manager.getLastKnownLocation(p);
				if (last != null) {
					deliver(last);
					located = true;
					break;
				}
			}
			if (located && option.scanSpan < 1000) {
				return;
			}
			for (String p : providers) {
				if (!manager.isProviderEnabled(p)) {
					continue;
				}
				if (option.scanSpan < 1000) {
					manager.requestSingleUpdate(p, platformListener, Looper.getMainLooper());
				} else {
					manager.requestLocationUpdates(p, option.scanSpan, 0, platformListener, Looper.getMainLooper());
				}
				located = true;
			}
			if (!located) {
				post(new BDLocation(BDLocation.TypeCriteriaException, null, null, 0));
			}
		} catch (RuntimeException e) { // no permission or no such provider
			post(new BDLocation(BDLocation.TypeCriteriaException, null, null, 0));
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(platformListener);
	}

	/**
	 * Asks whether the device is on a mobile hot spot. The answer would come to a hot-spot
	 * callback that BDLocationListener does not have, so the request is not sent: false.
	 */
	public boolean requestHotSpotState() {
		return false;
	}

	/** Looks up the address (if asked) off the main thread, then posts the result. */
	private void deliver(final Location fix) {
		final int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		new Thread(() -> {
			String addr = option.isNeedAddress ? address(fix) : null;
			post(new BDLocation(type, fix, addr, operators()));
		}, "LocationClient").start();
	}

	private void post(final BDLocation location) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (started) {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private String address(Location fix) {
		try {
			if (!Geocoder.isPresent()) {
				return null;
			}
			List<Address> found = new Geocoder(context, Locale.getDefault())
					.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address a = found.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				sb.append(a.getAddressLine(i));
			}
			if (sb.length() == 0) {
				for (String part : new String[] { a.getCountryName(), a.getAdminArea(), a.getLocality(),
						a.getSubLocality(), a.getThoroughfare(), a.getFeatureName() }) {
					sb.append(part == null ? "" : part);
				}
			}
			return sb.length() == 0 ? null : sb.toString();
		} catch (Exception e) { // no network or no geocoding service
			return null;
		}
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown, from the SIM's MCC+MNC. */
	private int operators() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null) {
			return 0;
		}
		if (op.matches("4600[0247]|46008")) {
			return 1;
		}
		if (op.matches("4600[169]")) {
			return 2;
		}
		return op.matches("4600[35]|46011") ? 3 : 0;
	}
}
