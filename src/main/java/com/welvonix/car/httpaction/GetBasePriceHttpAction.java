/*
 * Fetches base prices, adding no parameters beyond what AccountHttpAction sends, and parses the
 * reply as BasePriceResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.server.data.BasePriceResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBasePriceHttpAction extends AccountHttpAction {

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		BasePriceResult result = new BasePriceResult();
		result.parse(data);

		return result;
	}

	@Override
	protected void addExtraParams() {
	}

	/**
	 * Passes null for both the action name and the account.
	 */
	protected GetBasePriceHttpAction() {
		super(null, null);
	}

}
