// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.GeoCoder: reverse
// geocoding without a server. The answer comes later on the main thread, with NO_ERROR and an
// address made from the position ("latitude,longitude", 6 decimals); destroy() drops pending
// answers.
package com.baidu.mapapi.search.geocode;

import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;
	private volatile boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Formats the coordinates locally; Baidu's GeoCoder asks its servers for a real address.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		LatLng ll = option.location;
		final ReverseGeoCodeResult result = ll == null
				? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
						String.format(Locale.US, "%.6f,%.6f", ll.latitude, ll.longitude));
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnGetGeoCoderResultListener l = listener;
				if (!destroyed && l != null) {
					l.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
