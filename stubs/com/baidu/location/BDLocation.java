// Stand-in for the Baidu location SDK class com.baidu.location.BDLocation: one position fix made
// by the stand-in LocationClient.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	// The given position is taken as exact.
	public float getRadius() {
		return 0f;
	}

	public String getCity() {
		return city;
	}
}
