/*
 * Receives reverse-geocoding results from AMap's GeocodeSearch and passes the formatted address
 * and city code to a PositionListener. Forward geocoding results are ignored.
 */
package com.welvonix.car.map;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 反地址解析
 */
public class ReverseGeocoder implements GeocodeSearch.OnGeocodeSearchListener {

	private GeocodeSearch geocodeSearch;

	private PositionListener listener;
	
	public ReverseGeocoder(Context context) {
		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}
	
	public void setListener(PositionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult geocode, int code) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocode, int code) {
		// Forwards only when the result code is 0, an address is present and a listener is set.
		// The entity passed on carries address and city only, so its coordinates stay at 0.0.
		if (code == 0 && regeocode != null && regeocode.getRegeocodeAddress() != null && null != this.listener) {
			String address = regeocode.getRegeocodeAddress().getFormatAddress();
			String city = regeocode.getRegeocodeAddress().getCityCode();
			PositionEntity position = new PositionEntity();
			position.address = address;
			position.city = city;
			listener.onAddressResolved(position);
		}
	}
}
