// Stand-in for AMap's 3D map SDK (map renderer): a place label tapped on the map.
package com.amap.api.maps.model;

public class Poi {
	private final String name;
	private final LatLng coordinate;
	private final String poiId;

	public Poi(String name, LatLng coordinate, String poiId) {
		this.name = name;
		this.coordinate = coordinate;
		this.poiId = poiId;
	}

	public String getPoiId() {
		return poiId;
	}
}
