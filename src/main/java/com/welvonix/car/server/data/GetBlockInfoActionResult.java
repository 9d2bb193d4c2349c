/*
 * Reads the can_service flag from the response; a missing or non-boolean value reads as false.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class GetBlockInfoActionResult extends AbsServerReturnData {
	public boolean canService;

	@Override
	protected void parseData(JSONObject data) {
		canService = data.optBoolean("can_service");
	}
}
