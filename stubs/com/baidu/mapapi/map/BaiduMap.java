// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap: the controller of one
// MapView. It keeps the map status (centre, zoom), the markers, the shown InfoWindow and the
// listeners. Status changes are reported to OnMapStatusChangeListener later on the main thread;
// markers may be added or cleared from any thread, and the MapView's child views follow on the
// main thread. No tiles are drawn.
package com.baidu.mapapi.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private static final float MAX_ZOOM = 21f;
	private static final float MIN_ZOOM = 3f;

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private volatile MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
	private volatile InfoWindow infoWindow;
	private volatile boolean destroyed;
	private volatile OnMapStatusChangeListener statusListener;
	private volatile OnMapClickListener mapClickListener;
	private volatile OnMarkerClickListener markerClickListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	private final Runnable syncViews = new Runnable() {
		@Override
		public void run() {
			if (!destroyed) {
				mapView.syncViews(markers, infoWindow);
			}
		}
	};

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/**
	 * The status applies at once here with no animation, unlike the SDK, which animates.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public Projection getProjection() {
		return new Projection(status, mapView.getWidth(), mapView.getHeight());
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		markers.add((Marker) overlay);
		syncViews();
		return overlay;
	}

	// Removes all markers and the info window, as the SDK does.
	public void clear() {
		markers.clear();
		infoWindow = null;
		syncViews();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		syncViews();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		syncViews();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/**
	 * Only stored here, while the SDK draws the location layer from it.
	 */
	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	// The new status applies at once; the listener hears of it after the caller returns, once the
	// MapView is attached to its window.
	private void changeStatus(MapStatusUpdate update) {
		MapStatus old = status;
		LatLng target = update.target != null ? update.target : old.target;
		float zoom = Float.isNaN(update.zoom) ? old.zoom
				: Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		final MapStatus changed = new MapStatus(target, zoom);
		status = changed;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				if (!mapView.isAttachedToWindow()) {
					mapView.post(this);
					return;
				}
				mapView.requestLayout();
				OnMapStatusChangeListener listener = statusListener;
				if (listener != null) {
					listener.onMapStatusChangeFinish(changed);
				}
			}
		});
	}

	private void syncViews() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			syncViews.run();
		} else {
			handler.removeCallbacks(syncViews);
			handler.post(syncViews);
		}
	}

	// Called by MapView on the main thread.

	void markerClicked(Marker marker) {
		OnMarkerClickListener listener = markerClickListener;
		if (listener != null) {
			listener.onMarkerClick(marker);
		}
	}

	void mapClicked(float x, float y) {
		OnMapClickListener listener = mapClickListener;
		if (listener != null) {
			listener.onMapClick(getProjection().fromScreen(x, y));
		}
	}

	void dragStarted() {
		OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(status);
		}
	}

	// Moves the centre by a drag of (dx, dy) pixels.
	void dragBy(float dx, float dy) {
		MapStatus old = status;
		status = new MapStatus(getProjection().fromScreen(
				mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy), old.zoom);
		mapView.requestLayout();
		OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			listener.onMapStatusChange(status);
		}
	}

	void dragFinished() {
		OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			listener.onMapStatusChangeFinish(status);
		}
	}

	void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
