// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MyLocationConfiguration: only the
// LocationMode enum is used by the app; the stand-in map draws no "my location" layer.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}
}
