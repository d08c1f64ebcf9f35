// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MarkerOptions: position and icon of
// a marker; BaiduMap.addOverlay turns it into a Marker. The z-index is ignored: marker views
// stack in the order added.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (position == null || icon == null) {
			throw new IllegalArgumentException("marker's position and icon can not be null");
		}
		return new Marker(position, icon);
	}
}
