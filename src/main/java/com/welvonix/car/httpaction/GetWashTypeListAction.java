/*
 * Fetches wash types for a city code without an account. The code from the constructor is sent as
 * city_code, and the reply is parsed into a GetWashTypeResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.GetWashTypeResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWashTypeListAction extends AbsHttpAction{
	
	private String cityCode;
	public GetWashTypeListAction(String cityCode){
		super("price/getPrice");
		this.cityCode = cityCode;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		GetWashTypeResult washResult = new GetWashTypeResult();
		washResult.parse(data);
		return washResult;
	}

	@Override
	protected void beforeSend() {
		// The key is city_code here, while GetCityPriceWithoutAccountAction uses cityCode.
		putString("city_code", cityCode);
	}
	

}
