// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): result of GeoCoder.geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final LatLng location;

	GeoCodeResult(ERRORNO error, LatLng location) {
		this.error = error;
		this.location = location;
	}

	/** The place found; null unless error is NO_ERROR. */
	public LatLng getLocation() {
		return location;
	}
}
