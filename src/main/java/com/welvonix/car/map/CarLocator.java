/*
 * Gets a single high-accuracy location reading through the AMap location client. It passes the
 * coordinates, plus the address when the reading carries one, to one registered PositionListener.
 * One shared instance is kept, and it also creates a ReverseGeocoder wired back to itself. Call
 * setListener before startOnceLocation, because a successful reading calls the listener without
 * checking it.
 */
package com.welvonix.car.map;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class CarLocator implements AMapLocationListener, PositionListener {

	private static CarLocator instance;
	
	private AMapLocationClient client;
	
	private ReverseGeocoder geocoder;
	
	private PositionListener listener;
	
	private Context context;
	
	private CarLocator(Context context) {
		client = new AMapLocationClient(context);
		client.setLocationListener(this);
		geocoder = new ReverseGeocoder(context);
		geocoder.setListener(this);
		this.context = context;
	}
	
	/**
	 * Uses double-checked creation, so only the first caller's context is stored and contexts
	 * passed on later calls are ignored.
	 */
	public static CarLocator getInstance(Context context) {
		if (instance == null) {
			synchronized (CarLocator.class) {
				if (instance == null) {
					instance = new CarLocator(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			PositionEntity position = new PositionEntity();
			position.latitue = location.getLatitude();
			position.longitude = location.getLongitude();
			// An empty address is left unset, so address stays null instead of holding an empty
			// string.
			if (!TextUtils.isEmpty(location.getAddress())) {
				position.address = location.getAddress();
			}
			
			listener.onLocationResolved(position);
		}
		
	}
	
	public void setListener(PositionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLocationResolved(PositionEntity position) {
	}

	@Override
	public void onAddressResolved(PositionEntity position) {
	}

	public void startOnceLocation() {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		client.setLocationOption(option);
		client.startLocation();
	}
}
