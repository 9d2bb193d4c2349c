/*
 * Reads status and msg as strings, each empty when missing.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class GoBuyCardResult extends AbsServerReturnData {
	private String status;
	private String notice;
	
	/**
	 * Returns the status value under the name of an error type.
	 */
	public String getErrType() {
		return status;
	}

	@Override
	protected void parseData(JSONObject result) {
		status = result.optString("status");
		// Stored as notice and returned by getNotice; "" when missing.
		notice = result.optString("msg");
	}

	public String getNotice() {
		return notice;
	}

}
