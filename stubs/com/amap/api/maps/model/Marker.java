// Stand-in for AMap's 3D map SDK (map renderer): a marker on the map, keeping the snippet its info window shows.
package com.amap.api.maps.model;

public final class Marker {
	private String snippet;

	public Marker(MarkerOptions options) {
		this.snippet = options.snippet;
	}

	public void setPosition(LatLng position) {
	}

	public void setPositionByPixels(int x, int y) {
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
	}

	public void hideInfoWindow() {
	}

	public void setDraggable(boolean draggable) {
	}
}
