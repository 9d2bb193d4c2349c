/*
 * Reads price from the data; a missing or non-numeric value becomes NaN.
 */
package com.welvonix.car.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class BasePriceResult extends AbsServerReturnData {
	public float price;

	@Override
	protected void parseData(JSONObject data) {
		price = (float) data.optDouble("price");
	}
}
