package com.welvonix.car.wxapi;

import com.welvonix.car.model.Weather;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class WeatherInfoResult extends AbsServerReturnData {
	
	public Weather weatherInfo = new Weather();

	@Override
	protected void parseData(JSONObject data) {
		weatherInfo.setIconUrl(data.optString("icon_url"));
		weatherInfo.setWeather(data.optString("weather"));
		weatherInfo.setTemperature(data.optString("temperature"));
		weatherInfo.setWashCar(data.optString("wash_car"));
	}

}
