// Stand-in for the Baidu map SDK class com.baidu.mapapi.model.LatLng: a geographic point. The
// arguments are stored as given (no range checks, no swapping).
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
