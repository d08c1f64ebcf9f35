// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor: the image of a
// marker or info window, either a drawable resource id (decoded by the MapView with its own
// context) or a Bitmap rendered from a View.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapDescriptor {
	final int resId;
	final Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	void showIn(ImageView view) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(resId);
		}
	}

	// The bitmap may still be shown by a view, so it is left to the garbage collector.
	public void recycle() {
	}
}
