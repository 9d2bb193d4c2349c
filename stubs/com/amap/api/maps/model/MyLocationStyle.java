// Stand-in for AMap's 3D map SDK (map renderer): how the my-location dot is drawn.
package com.amap.api.maps.model;

/**
 * Stores the chained style values, but nothing here reads them, so none affects drawing.
 */
public class MyLocationStyle {
	private int myLocationType = 4;
	private BitmapDescriptor myLocationIcon;
	private int strokeColor;
	private int radiusFillColor;
	private float strokeWidth;

	public MyLocationStyle myLocationType(int type) {
		this.myLocationType = type;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.myLocationIcon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
