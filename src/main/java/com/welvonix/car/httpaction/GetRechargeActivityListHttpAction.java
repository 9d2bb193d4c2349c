/*
 * Fetches the list of recharge activities through the plain AbsHttpAction base. Its beforeSend is
 * empty, so no parameters are added, and each reply is parsed into a new RechargeActivityResult
 * that is returned to the caller.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.RechargeActivityResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRechargeActivityListHttpAction extends AbsHttpAction{

	public GetRechargeActivityListHttpAction(AccountManager user) {
		super("recharge/getRechargeActivityList");
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		RechargeActivityResult result = new RechargeActivityResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void beforeSend() {

	}

	

}
