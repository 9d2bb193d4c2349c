// Stand-in for AMap's 3D map SDK (map renderer): a marker on the map, keeping its state.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
	private final AMap map;
	private LatLng position;
	private boolean fixedOnScreen;
	private final String title;
	private String snippet;
	private boolean draggable;
	private final BitmapDescriptor icon;
	private boolean infoWindowShown;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.draggable = options.draggable;
		this.icon = options.icon;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		this.fixedOnScreen = false;
	}

	public void setPositionByPixels(int x, int y) {
		this.fixedOnScreen = true;
	}

	public LatLng getPosition() {
		return fixedOnScreen ? map.getCameraPosition().target : position;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		this.infoWindowShown = true;
	}

	public void hideInfoWindow() {
		this.infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
