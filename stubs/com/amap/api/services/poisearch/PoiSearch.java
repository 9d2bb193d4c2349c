// Stand-in for AMap's search SDK (search server): POI search over PlaceList, answered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps places whose name contains the query text, up to the page size, taken from the whole list
 * or nearest first inside the bound. The category is ignored, and an unknown id yields null with
 * code 1901.
 */
public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String query;
		private final String ctgr;
		private int pageSize = 20;

		public Query(String query, String ctgr) {
			this.query = query;
			this.ctgr = ctgr;
		}

		public void setPageSize(int size) {
			this.pageSize = size;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int range;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.range = radiusInMeters;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		List<PlaceList.Place> places = bound == null ? PlaceList.PLACES
				: PlaceList.near(bound.center.getLatitude(), bound.center.getLongitude(), bound.range);
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		for (PlaceList.Place place : places) {
			if (pois.size() < query.pageSize && place.name.contains(query.query)) {
				pois.add(place.toPoiItem());
			}
		}
		PoiResult result = new PoiResult(pois);
		handler.post(() -> listener.onPoiSearched(result, 1000));
	}

	public void searchPOIIdAsyn(String poiId) {
		for (PlaceList.Place place : PlaceList.PLACES) {
			if (place.id.equals(poiId)) {
				PoiItem item = place.toPoiItem();
				handler.post(() -> listener.onPoiItemSearched(item, 1000));
				return;
			}
		}
		handler.post(() -> listener.onPoiItemSearched(null, 1901));
	}
}
