/*
 * Asks whether a coordinate lies inside a service block of the given city, without account
 * credentials, and parses the reply as GetBlockInfoActionResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.GetBlockInfoActionResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBlockInfoAction extends AbsHttpAction {
	private String coordinate;
	private String cityCode;

	public GetBlockInfoAction(String coordinate, String cityCode) {
		super("transaction/isLocationInServiceBlock");
		this.cityCode = cityCode;
		this.coordinate = coordinate;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		GetBlockInfoActionResult result = new GetBlockInfoActionResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {
		// Both values are sent exactly as the caller formatted them; the constructor does no
		// checking.
		putString("coordinate", coordinate);
		putString("city_code", cityCode);
	}
}
