/*
 * Exposes the destination marker and moves the map camera to a latitude and longitude.
 */
package com.welvonix.view;

import com.amap.api.maps.model.Marker;

/**
 * 提供订单目的地Marker并能移动地图镜头的页面
 */
public interface DestinationMarkerProvider {

	Marker getDestinationMarker();

	void moveCamera(double destLat, double destLng);
}
