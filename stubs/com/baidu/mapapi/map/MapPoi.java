// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapPoi: the argument type of
// OnMapClickListener.onMapPoiClick. The stand-in map has no POIs, so it is never passed.
package com.baidu.mapapi.map;

public final class MapPoi {

	private MapPoi() {
	}
}
