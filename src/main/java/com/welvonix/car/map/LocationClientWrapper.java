/*
 * Streams repeated location readings to a callback. The constructor starts an AMap client at a
 * 3000 ms interval. Each successful reading is passed on, and failed or null readings are dropped.
 */
package com.welvonix.car.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationClientWrapper implements AMapLocationListener {

	private LocationCallback callback;

	private AMapLocationClient client;
	
	public static interface LocationCallback {
		void onLocationReceived(AMapLocation location);
	}
	
	/**
	 * Listening is configured and started here.
	 */
	public LocationClientWrapper(Context context, LocationCallback callback) {
		this.callback = callback;
		client = new AMapLocationClient(context);
		AMapLocationClientOption option =  new AMapLocationClientOption().setInterval(3000);
		client.setLocationOption(option);
		client.setLocationListener(this);
		client.startLocation();
	}
	
	/**
	 * Unregisters and destroys the client. Nothing recreates the client, so a stopped wrapper
	 * cannot start again and a new one must be built.
	 */
	public void stop() {
		if (null != client) {
			client.unRegisterLocationListener(this);
			client.onDestroy();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			callback.onLocationReceived(location);
		}
	}

}
