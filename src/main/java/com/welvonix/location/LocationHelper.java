/*
 * Lazily created singleton that owns one location client and forwards each fix to whichever
 * listener was set last. setLocationListener creates the client on first use with a 5000 ms
 * interval, starts it for a non-null listener and stops it for null. When the listener also
 * provides a destination marker, map wraps it so other code can reach that screen's marker and
 * camera; otherwise map is null.
 */
package com.welvonix.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.Marker;
import com.welvonix.car.application.CarApplication;
import com.welvonix.view.DestinationMarkerProvider;

/**
 * 定位与订单地图的单例：把定位结果转给当前页面，map指向该页面的目的地Marker和镜头
 */
public class LocationHelper implements AMapLocationListener {
	private static LocationHelper instance;

	public MapHandle map;
	private AMapLocationClient locationClient;
	private AMapLocationListener listener;

	public static LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
		// map is rebuilt on every call, so it always refers to the current listener.
		if (listener instanceof DestinationMarkerProvider) {
			map = new MapHandle((DestinationMarkerProvider) listener);
		} else {
			map = null;
		}
		if (locationClient == null) {
			locationClient = new AMapLocationClient(CarApplication.getInstance());
			locationClient.setLocationListener(this);
			locationClient.setLocationOption(new AMapLocationClientOption().setInterval(5000));
		}
		if (listener == null) {
			locationClient.stopLocation();
		} else {
			locationClient.startLocation();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}

	public static class MapHandle {
		private DestinationMarkerProvider provider;

		MapHandle(DestinationMarkerProvider provider) {
			this.provider = provider;
		}

		/**
		 * Returns the provider's existing destination marker rather than creating one.
		 */
		public Marker addMarker() {
			return provider.getDestinationMarker();
		}

		public void moveTo(double lat, double lng) {
			provider.moveCamera(lat, lng);
		}
	}
}
