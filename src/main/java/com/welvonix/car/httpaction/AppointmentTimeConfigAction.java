/*
 * Fetches the appointment time configuration with no request parameters and no account
 * credentials, and returns it parsed as AppointmentTimeConfigResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.server.data.AppointmentTimeConfigResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentTimeConfigAction extends AbsHttpAction {

	public AppointmentTimeConfigAction() {
		super("transaction/appointmentTimeConfig");
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		AppointmentTimeConfigResult result = new AppointmentTimeConfigResult();
		result.parse(data);

		return result;
	}

	/**
	 * Adds nothing, so the request goes out with only what the base supplies.
	 */
	@Override
	protected void beforeSend() {

	}
}
