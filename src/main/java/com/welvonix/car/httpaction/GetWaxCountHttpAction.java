/*
 * Fetches the account's wax count and stores it on the account through setWaxCount during parsing.
 * The AccountManager therefore holds the new count before the WaxResult is returned. No extra
 * parameters are sent.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.server.data.WaxResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWaxCountHttpAction extends AccountHttpAction{

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		WaxResult result = new WaxResult();
		result.parse(data);
		account.setWaxCount(result.waxCount);
		return result;
	}

	@Override
	protected void addExtraParams() {
	}

	protected GetWaxCountHttpAction() {
		super(null, null);
	}

}
