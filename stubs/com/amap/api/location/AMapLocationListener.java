// Stand-in for AMap's location SDK (location device): receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
