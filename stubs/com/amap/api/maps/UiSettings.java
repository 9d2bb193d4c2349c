// Stand-in for AMap's 3D map SDK (map renderer): the map's control flags (no controls are drawn here).
package com.amap.api.maps;

public final class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}
}
