// Stand-in for AMap's search SDK (search server): one position found near the centre.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

/**
 * A plain holder whose four fields the search sets one by one.
 */
public class NearbyInfo {
	private String userID;
	private long timeStamp;
	private int distance;
	private LatLonPoint point;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public void setPoint(LatLonPoint point) {
		this.point = point;
	}
}
