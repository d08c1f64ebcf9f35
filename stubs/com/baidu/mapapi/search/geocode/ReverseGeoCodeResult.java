// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.ReverseGeoCodeResult:
// the address found for a position (the stand-in GeoCoder has no business circles).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final String address;

	ReverseGeoCodeResult(ERRORNO error, String address) {
		this.error = error;
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Always null, unlike Baidu's result, which names the business circles near the point.
	 */
	public String getBusinessCircle() {
		return null;
	}
}
