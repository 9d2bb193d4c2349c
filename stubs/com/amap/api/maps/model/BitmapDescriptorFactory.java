// Stand-in for AMap's 3D map SDK (map renderer): makes marker images.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
