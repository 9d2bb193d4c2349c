/*
 * Turns the server's city list into ServerCity objects, one for each cityList entry and in the
 * server's order, and adds them to the public cities list.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.ServerCity;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetServerCityResult extends AbsServerReturnData {
	public List<ServerCity> cities = new ArrayList<ServerCity>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray cityList = data.optJSONArray("cityList");
		// A missing or non-array cityList leaves cities empty instead of throwing.
		if (cityList != null) {
			for (int i = 0; i < cityList.length(); i++) {
				JSONObject city = cityList.optJSONObject(i);
				cities.add(new ServerCity(city.optString("name"), city.optString("code")));
			}
		}
	}
}
