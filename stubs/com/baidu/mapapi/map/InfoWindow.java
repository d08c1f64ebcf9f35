// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.InfoWindow: an image shown above a
// map point by BaiduMap.showInfoWindow. The MapView shows it as its last child (an ImageView
// tagged with this InfoWindow); a click on it calls the listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final BitmapDescriptor bitmapDescriptor;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		if (bd == null || position == null) {
			throw new IllegalArgumentException("bitmapDescriptor and position can not be null");
		}
		this.bitmapDescriptor = bd;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
