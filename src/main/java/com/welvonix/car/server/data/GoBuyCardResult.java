package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class GoBuyCardResult extends AbsServerReturnData {
	private String status;
	private String msg2;
	
	public String getErrType() {
		return status;
	}

	@Override
	protected void parseData(JSONObject result) {
		status = result.optString("status");
		// Stored as msg2 and returned by getNotice; "" when missing.
		msg2 = result.optString("msg");
	}

	public String getNotice() {
		return msg2;
	}

}
