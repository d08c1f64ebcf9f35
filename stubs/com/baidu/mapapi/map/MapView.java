// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapView: the map widget, usable from
// a layout. It draws no tiles. Each marker is an ImageView child (tag: its Marker, in the order
// added) placed with its bottom centre on the marker's point; the shown InfoWindow is the last
// child (tag: the InfoWindow). Clicking a marker view calls OnMarkerClickListener, clicking the
// window view calls its OnInfoWindowClickListener, a tap elsewhere calls OnMapClickListener and
// a drag moves the map centre.
package com.baidu.mapapi.map;

import java.util.List;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap(this);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here; the Baidu SDK's MapView pauses its map rendering with the activity.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.destroy();
	}

	// Brings the child views in line with the map's markers and info window (main thread).
	void syncViews(List<Marker> markers, InfoWindow window) {
		boolean windowShown = false;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			Object tag = getChildAt(i).getTag();
			if (window != null && tag == window) {
				windowShown = true;
			} else if (!markers.contains(tag)) {
				removeViewAt(i);
			}
		}
		for (final Marker marker : markers) {
			if (findViewWithTag(marker) == null) {
				ImageView view = newChild(marker, marker.getIcon());
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						map.markerClicked(marker);
					}
				});
				addView(view, getChildCount() - (windowShown ? 1 : 0));
			}
		}
		if (window != null && !windowShown) {
			ImageView view = newChild(window, window.bitmapDescriptor);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (window.listener != null) {
						window.listener.onInfoWindowClick();
					}
				}
			});
			addView(view);
		}
		requestLayout();
	}

	private ImageView newChild(Object tag, BitmapDescriptor image) {
		ImageView view = new ImageView(getContext());
		view.setTag(tag);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		image.showIn(view);
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChildren(unspecified, unspecified);
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = map.getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Object tag = child.getTag();
			Point p;
			if (tag instanceof Marker) {
				p = projection.toScreenLocation(((Marker) tag).getPosition());
			} else if (tag instanceof InfoWindow) {
				p = projection.toScreenLocation(((InfoWindow) tag).position);
				p.y += ((InfoWindow) tag).yOffset;
			} else {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}

	/**
	 * Handles only a one-finger drag and tap; the Baidu MapView also zooms on pinch gestures.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
				map.dragStarted();
			}
			if (dragging) {
				map.dragBy(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.dragFinished();
			} else {
				map.mapClicked(x, y);
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				map.dragFinished();
			}
			dragging = false;
			break;
		}
		return true;
	}
}
