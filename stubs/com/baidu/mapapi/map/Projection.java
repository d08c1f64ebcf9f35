// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.Projection: a plain linear mapping
// between LatLng and MapView pixels. The status target sits at the view centre; the scale is
// 256 * 2^zoom pixels per 360 degrees, with north up. The two methods are inverse of each other.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final LatLng target;
	private final double scale;
	private final float centerX;
	private final float centerY;

	Projection(MapStatus status, int width, int height) {
		target = status.target;
		// Linear in latitude as well; Baidu's map uses a Mercator projection, so points far from
		// the target differ.
		scale = 256 * Math.pow(2, status.zoom) / 360;
		centerX = width / 2f;
		centerY = height / 2f;
	}

	public Point toScreenLocation(LatLng latLng) {
		long x = Math.round(centerX + (latLng.longitude - target.longitude) * scale);
		long y = Math.round(centerY - (latLng.latitude - target.latitude) * scale);
		return new Point((int) x, (int) y);
	}

	public LatLng fromScreenLocation(Point point) {
		return fromScreen(point.x, point.y);
	}

	LatLng fromScreen(float x, float y) {
		return new LatLng(target.latitude - (y - centerY) / scale,
				target.longitude + (x - centerX) / scale);
	}
}
