/*
 * Reads the wax count from "waxCount", defaulting to 0 when missing.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class WaxResult extends AbsServerReturnData {
	public int waxCount;

	@Override
	protected void parseData(JSONObject data) {
		waxCount = data.optInt("waxCount");
	}

}
