/*
 * Reads tid as an integer into transactionId, using 0 when it is missing.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class LastTransactionIdData extends AbsServerReturnData {

	public int transactionId;
	
	@Override
	protected void parseData(JSONObject data) {
		transactionId = data.optInt("tid", 0);
	}

}
