/*
 * Requests weather for a city without an account. beforeSend adds the cityCode field as the only
 * parameter, and each reply is parsed into a WeatherInfoResult from the wxapi package.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.wxapi.WeatherInfoResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeatherHttpAction extends AbsHttpAction{

	private String cityCode;
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		WeatherInfoResult result = new WeatherInfoResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {
		putString("cityCode", cityCode);
	}

	protected GetWeatherHttpAction() {
		super(null);
	}

}
