// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.OverlayOptions: the description of an
// overlay passed to BaiduMap.addOverlay, which asks it to make the overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	OverlayOptions() {
	}

	abstract Overlay newOverlay();
}
