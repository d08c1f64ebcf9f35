// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient. The device
// position is the system property "location" = "latitude,longitude,city", read at start(). After
// start() it is reported to the listeners on the main thread, at once (posted) and then every scan
// span (if the span is at least 1000 ms, as in the SDK), until stop(). The city is given only when
// the option asks for the address. Property unset or malformed: no fix is ever reported.
package com.baidu.location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private BDLocation fix;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(fix);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		stop();
		String value = System.getProperty("location");
		if (value == null) {
			return;
		}
		String[] parts = value.split(",", 3);
		try {
			double latitude = Double.parseDouble(parts[0].trim());
			double longitude = Double.parseDouble(parts[1].trim());
			String city = parts.length > 2 && option.isNeedAddress ? parts[2].trim() : null;
			fix = new BDLocation(latitude, longitude, city);
		} catch (RuntimeException e) {
			return;
		}
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
