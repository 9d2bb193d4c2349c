// Stand-in for AMap's search SDK (search server): reverse geocoding to the nearest PlaceList place however far, answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public final class GeocodeSearch {
	public static final String GPS = "gps";
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		// the nearest place however far: within the query's radius its address, beyond it near its address
		double lat = query.point.getLatitude(), lng = query.point.getLongitude();
		PlaceList.Place place = PlaceList.near(lat, lng, Double.MAX_VALUE).get(0);
		RegeocodeAddress address = new RegeocodeAddress();
		address.setFormatAddress(place.city + place.address
				+ (PlaceList.distance(lat, lng, place.lat, place.lng) > query.radius ? "附近" : ""));
		address.setCityCode(place.cityCode);
		RegeocodeResult result = new RegeocodeResult(query, address);
		handler.post(() -> listener.onRegeocodeSearched(result, 1000));
	}
}
