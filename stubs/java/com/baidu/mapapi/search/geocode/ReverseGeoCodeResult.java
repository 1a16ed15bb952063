// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): result type of a reverse
// geocode, which this stand-in GeoCoder never makes (no caller asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
