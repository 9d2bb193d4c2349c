// Stand-in for AMap's 3D map SDK (map renderer): a marker image, named by its resource.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
