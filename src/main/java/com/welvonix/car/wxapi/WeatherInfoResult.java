/*
 * Parses a server weather reply by copying the icon URL, weather, temperature and car-wash fields,
 * in that order, into lines one to four of weatherInfo.
 */
package com.welvonix.car.wxapi;

import com.welvonix.car.model.Weather;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class WeatherInfoResult extends AbsServerReturnData {
	
	public Weather weatherInfo = new Weather();

	@Override
	protected void parseData(JSONObject data) {
		weatherInfo.setLine1(data.optString("icon_url"));
		weatherInfo.setLine2(data.optString("weather"));
		weatherInfo.setLine3(data.optString("temperature"));
		weatherInfo.setLine4(data.optString("wash_car"));
	}

}
