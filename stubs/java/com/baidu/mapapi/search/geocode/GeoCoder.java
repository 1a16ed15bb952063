// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): address to coordinates through the
// platform android.location.Geocoder (getFromLocationName) on a background thread; the result is
// delivered on the main thread. Coordinates are as the platform gives them (WGS84).
package com.baidu.mapapi.search.geocode;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private volatile OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Looks up city + address; false if there is nothing to look up. */
	public boolean geocode(GeoCodeOption option) {
		if (option == null || option.address == null) {
			return false;
		}
		String city = option.city == null ? "" : option.city;
		final String query = option.address.contains(city) ? option.address : city + option.address;
		new Thread(() -> {
			GeoCodeResult result;
			try {
				Application app = (Application) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				List<Address> found = new Geocoder(app, Locale.getDefault()).getFromLocationName(query, 1);
				if (found == null || found.isEmpty() || !found.get(0).hasLatitude()) {
					result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
				} else {
					Address a = found.get(0);
					result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, new LatLng(a.getLatitude(), a.getLongitude()));
				}
			} catch (IOException e) {
				result = new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
			} catch (Exception e) { // no application context or no geocoding service
				result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
			}
			final GeoCodeResult r = result;
			new Handler(Looper.getMainLooper()).post(() -> {
				OnGetGeoCoderResultListener l = listener;
				if (l != null) {
					l.onGetGeoCodeResult(r);
				}
			});
		}, "GeoCoder").start();
		return true;
	}

	/** Drops the listener: a lookup still running delivers nothing. */
	public void destroy() {
		listener = null;
	}
}
