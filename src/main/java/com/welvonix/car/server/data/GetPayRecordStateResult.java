/*
 * Reads the integer state; getInt throws JSONException if it is missing or not a number.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayRecordStateResult extends AbsServerReturnData {
	public int state;
	
	@Override
	protected void parseData(JSONObject result) throws JSONException {
		state = result.getInt("state");
	}

}
