/*
 * Requests the available appointment times for a city and price type, without account credentials,
 * and parses the reply as AppointmentTimeData.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.AppointmentTimeData;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentListHttpAction extends AbsHttpAction {

	private String cityCode, priceType;

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		AppointmentTimeData result = new AppointmentTimeData();
		result.parse(data);
		
		return result;
	}

	@Override
	protected void beforeSend() {
		putString("city_code", cityCode);
		putString("price_type", priceType);
	}

	/**
	 * Passes a null action name to the base.
	 */
	protected GetAppointmentListHttpAction() {
		super(null);
	}
}
