/*
 * Fetches prices for a city without an account, using the plain AbsHttpAction base. beforeSend
 * adds the cityCode field as the only parameter, and parseResult wraps each reply in a new
 * GetPriceResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.GetPriceResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityPriceWithoutAccountAction extends AbsHttpAction{

	private String cityCode;
	
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		GetPriceResult priceResult = new GetPriceResult();
		priceResult.parse(data);
		return priceResult;
	}
	@Override
	protected void beforeSend() {
		putString("cityCode", cityCode);
	}

	protected GetCityPriceWithoutAccountAction() {
		super(null);
	}

}
