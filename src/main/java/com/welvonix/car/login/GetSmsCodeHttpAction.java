/*
 * Requests an SMS verification code for a username: the action targets the sms/sendAuthCode path,
 * sends the username and a fixed store_id of 1 as request fields, and parses the reply into a
 * CommonResult.
 */
package com.welvonix.car.login;

import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeHttpAction extends AbsHttpAction {

	private String username;
	
	public GetSmsCodeHttpAction(String username) {
		super("sms/sendAuthCode");
		this.username = username;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		 CommonResult result = new CommonResult();
		 result.parse(data);
		 return result;
	}
	
	@Override
	protected void beforeSend() {
		putString("username", username);
		putInt("store_id", 1);
	}
}
