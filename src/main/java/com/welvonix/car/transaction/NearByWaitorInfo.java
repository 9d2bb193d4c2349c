/*
 * Holds one nearby entry set once in the constructor: a user id, a time, a distance and an AMap
 * LatLonPoint. There are no setters.
 */
package com.welvonix.car.transaction;

import com.amap.api.services.core.LatLonPoint;

public class NearByWaitorInfo {
	private String userId;
	/**
	 * Has no getter; only toString reads it.
	 */
	private long time;
	private int distance;
	private LatLonPoint point;
	
	public NearByWaitorInfo(String userId, long time, int distance,
			LatLonPoint point) {
		super();
		this.userId = userId;
		this.time = time;
		this.distance = distance;
		this.point = point;
	}

	public String getUserId() {
		return userId;
	}

	public int getDistance() {
		return distance;
	}
	public LatLonPoint getPoint() {
		return point;
	}
	
	@Override
	public String toString() {
		return "NearByWaitorInfo [userId=" + userId + ", time=" + time
				+ ", distance=" + distance + ", point=" + point + "]";
	}
}
