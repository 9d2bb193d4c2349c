/*
 * Appends one WashType per priceList entry to washTypes. The constructor creates that list, so it
 * is empty rather than null when priceList is missing.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.WashType;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWashTypeResult extends AbsServerReturnData {
	public List<WashType> washTypes;

	public GetWashTypeResult() {
		washTypes = new ArrayList<WashType>();
	}
	
	@Override
	protected void parseData(JSONObject result) throws JSONException {
		JSONArray priceList = result.optJSONArray("priceList");
		if (priceList == null) {
			return;
		}
		for (int i = 0; i < priceList.length(); i++) {
			// Throws JSONException if an entry is not an object.
			JSONObject jsonPrice = priceList.getJSONObject(i);
			String basePrice = jsonPrice.optString("base_price");
			String payPrive = jsonPrice.optString("pay_price");
			String serviceName = jsonPrice.optString("service_name");
			String id = jsonPrice.optString("id");
			// price_type is the only integer and reads as 0 when missing. Every other field stays
			// a string, empty when missing, including the prices.
			int priceType = jsonPrice.optInt("price_type");
			String opened = jsonPrice.optString("opened");
			String city = jsonPrice.optString("city");
			String sort = jsonPrice.optString("sort");
			String priceDesc = jsonPrice.optString("price_desc");
			WashType washType = new WashType(id, serviceName, priceType, basePrice, payPrive, opened, city, sort, priceDesc);
			this.washTypes.add(washType);
		}

	}

}
