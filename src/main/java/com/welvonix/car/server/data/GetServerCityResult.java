package com.welvonix.car.server.data;

import com.welvonix.car.model.ServerCity;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开通服务的城市列表
 */
public class GetServerCityResult extends AbsServerReturnData {

	public List<ServerCity> cities = new ArrayList<ServerCity>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray jsonArray = data.optJSONArray("cityList");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				if (json != null) {
					cities.add(new ServerCity(json.optString("name"), json.optString("code")));
				}
			}
		}
	}
}
