// Stand-in for AMap's search SDK (search server): the nearby positions are the PlaceList places within the radius, nearest first.
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance answers each search from the places within the query radius and reads only
 * the centre and radius. Results go to every registered listener on the main thread.
 */
public class NearbySearch {
	public interface NearbyListener {
		void onUserInfoCleared(int resultCode);

		void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

		void onNearbyInfoUploaded(int resultCode);
	}

	public static class NearbyQuery {
		private LatLonPoint centerPoint;
		private int coordType = 1;
		private int radius = 1000;
		private int timeRange = 1800;
		private NearbySearchFunctionType type = NearbySearchFunctionType.DISTANCE_SEARCH;

		public void setCenterPoint(LatLonPoint centerPoint) {
			this.centerPoint = centerPoint;
		}

		public void setCoordType(int coordType) {
			this.coordType = coordType;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		public void setTimeRange(int timeRange) {
			this.timeRange = timeRange;
		}

		public void setType(NearbySearchFunctionType type) {
			this.type = type;
		}
	}

	private static NearbySearch instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<NearbyListener> listeners = new ArrayList<NearbyListener>();

	private NearbySearch() {
	}

	public static synchronized NearbySearch getInstance(Context context) {
		if (instance == null) {
			instance = new NearbySearch();
		}
		return instance;
	}

	public synchronized void addNearbyListener(NearbyListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeNearbyListener(NearbyListener listener) {
		listeners.remove(listener);
	}

	public void searchNearbyInfoAsyn(NearbyQuery query) {
		if (query == null) {
			handler.post(() -> answer(null, 1901));
			return;
		}
		double lat = query.centerPoint.getLatitude();
		double lng = query.centerPoint.getLongitude();
		List<NearbyInfo> infos = new ArrayList<NearbyInfo>();
		for (PlaceList.Place place : PlaceList.near(lat, lng, query.radius)) {
			NearbyInfo info = new NearbyInfo();
			info.setUserID(place.id);
			info.setTimeStamp(System.currentTimeMillis());
			info.setDistance((int) PlaceList.distance(lat, lng, place.lat, place.lng));
			info.setPoint(new LatLonPoint(place.lat, place.lng));
			infos.add(info);
		}
		NearbySearchResult result = new NearbySearchResult(infos);
		handler.post(() -> answer(result, 1000));
	}

	private synchronized void answer(NearbySearchResult result, int resultCode) {
		// Iterating over a copy lets a listener remove itself during dispatch without breaking the
		// loop.
		for (NearbyListener listener : new ArrayList<NearbyListener>(listeners)) {
			listener.onNearbyInfoSearched(result, resultCode);
		}
	}
}
