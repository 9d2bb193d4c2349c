/*
 * Reads account and amount as strings, each empty when missing.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class GetRedPacketResult extends AbsServerReturnData {
	private String account;
	private String amount;

	/**
	 * Returns the account value under the name of a red packet id.
	 */
	public String getRedPacketId() {
		return account;
	}

	public String getAmount() {
		return amount;
	}
	
	@Override
	protected void parseData(JSONObject result) {
		account = result.optString("account");
		amount = result.optString("amount");
	}		

}
