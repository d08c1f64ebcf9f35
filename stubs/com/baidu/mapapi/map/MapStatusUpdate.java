// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdate: a change of centre
// and/or zoom, built by MapStatusUpdateFactory and applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	// null: keep the current centre; NaN: keep the current zoom
	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
