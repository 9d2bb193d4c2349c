// Stand-in for AMap's location SDK (location device): the fix is the system property amap.fix = "lat,lng,cityCode,city,address".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
	public static final String DEFAULT_FIX = "39.914417,116.410877,010,北京市,北京市东城区王府井大街255号";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			// Unless the option is once-only, the next fix is queued first, every interval ms,
			// until stopLocation. Each fix rereads amap.fix, so a test can move the device between
			// fixes; AMap's client reads real location sources.
			if (!option.isOnceLocation()) {
				handler.postDelayed(this, option.getInterval());
			}
			String[] fix = System.getProperty("amap.fix", DEFAULT_FIX).split(",", 5);
			AMapLocation location = new AMapLocation("lbs");
			location.setLatitude(Double.parseDouble(fix[0]));
			location.setLongitude(Double.parseDouble(fix[1]));
			location.setCityCode(fix[2]);
			location.setCity(fix[3]);
			location.setAddress(fix[4]);
			location.setTime(System.currentTimeMillis());
			for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
				listener.onLocationChanged(location);
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void startLocation() {
		handler.removeCallbacks(locate);
		handler.post(locate);
	}

	public void stopLocation() {
		handler.removeCallbacks(locate);
	}

	public void onDestroy() {
		stopLocation();
		listeners.clear();
	}
}
