/*
 * Asks for prices in the account's server city, sending only that city's code. The parsed
 * GetPriceResult is kept in priceResult and also returned, so the field always holds the latest
 * reply.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.server.data.GetPriceResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityPriceAction extends AccountHttpAction{

	private GetPriceResult priceResult;
	
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		priceResult = new GetPriceResult();
		priceResult.parse(data);
		return priceResult;
	}
	@Override
	protected void addExtraParams() {
		// The code is read through the account each time parameters are added, not stored in the
		// action.
		putString("cityCode", account.getAccount().getServerCity().code);
	}

	protected GetCityPriceAction() {
		super(null, null);
	}
}
