/*
 * Reads three integer settings, next, interval_min and interval_max, from the response data and
 * exposes each through a getter; any missing key reads as 0.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class AppointmentTimeConfigResult extends AbsServerReturnData {
	private int nextTime;
	private int intervalMin;
	private int intervalMax;
	
	public int getNextTime() {
		return nextTime;
	}
	
	@Override
	protected void parseData(JSONObject data) {
		nextTime = data.optInt("next");
		intervalMin = data.optInt("interval_min");
		intervalMax = data.optInt("interval_max");
	}

	public int getIntervalMin() {
		return intervalMin;
	}

	public int getIntervalMax() {
		return intervalMax;
	}
}
