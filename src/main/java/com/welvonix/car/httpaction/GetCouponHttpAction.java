/*
 * Sends the public baseCode field as the only extra parameter on an account-bound request and
 * parses the reply into a generic CommonResult. baseCode is read only in addExtraParams, so it
 * must hold its value before that runs.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponHttpAction extends AccountHttpAction{
	public String baseCode;
	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("baseCode", baseCode);
	}

	protected GetCouponHttpAction() {
		super(null, null);
	}
}
