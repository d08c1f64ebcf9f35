// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.Overlay: the base type returned by
// BaiduMap.addOverlay. Marker is the only kind the stand-in makes.
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
