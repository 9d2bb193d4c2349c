// Stand-in for AMap's search SDK (search server): reverse geocoding to the nearest PlaceList place, answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.List;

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
		List<PlaceList.Place> near = PlaceList.near(query.point.getLatitude(), query.point.getLongitude(), query.radius);
		RegeocodeAddress address = new RegeocodeAddress();
		if (!near.isEmpty()) {
			PlaceList.Place place = near.get(0);
			address.setFormatAddress(place.city + place.address);
			address.setCityCode(place.cityCode);
		}
		RegeocodeResult result = new RegeocodeResult(query, address);
		handler.post(() -> listener.onRegeocodeSearched(result, 1000));
	}
}
