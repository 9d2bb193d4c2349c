package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

/**
 * Server-computed total of the given goods, as numeric text such as "123.00".
 */
public class MallPriceInfoResult extends AbsServerReturnData {
	private String totalPrice;

	@Override
	protected void parseData(JSONObject data) {
		totalPrice = data.optString("total_price");
	}

	public String getPrice() {
		return totalPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
