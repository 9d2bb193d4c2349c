/*
 * Reads the balance value of a successful reply's data object, narrowed from double to float.
 */
package com.welvonix.server.data;

import org.json.JSONObject;

public class AccountBalanceResult extends AbsServerReturnData {

	public float balance;

	@Override
	protected void parseData(JSONObject jsonObject) {
		balance = (float)jsonObject.optDouble("balance");
	}
	
}
