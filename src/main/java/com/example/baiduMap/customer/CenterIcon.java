package com.example.baiduMap.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.example.zhuzhu.R;

public class CenterIcon extends View{
	/**
	 * These fields are static, so every CenterIcon shares them and the most recent constructor
	 * call sets them.
	 */
	public static Bitmap mBitmap;
	public static int left;
	public static int top;
	public static MapView mMapView;

	public CenterIcon(Context context, MapView mapView) {
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_marka);
		mMapView = mapView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws the bitmap at the horizontal centre of the map. Its top edge sits at the vertical
		// centre, so the icon hangs below the midpoint. Example: map 1080x1920 and bitmap 60 wide
		// gives left = 510, top = 960.
		left = mMapView.getWidth() / 2 - mBitmap.getWidth() / 2;
		top = mMapView.getHeight() / 2;
		canvas.drawBitmap(mBitmap, left, top, null);
	}

}
