package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class LastTransactionIdData extends AbsServerReturnData {

	public int id;
	
	@Override
	protected void parseData(JSONObject data) {
		// 0 when the response carries no tid.
		id = data.optInt("tid", 0);
	}

}
