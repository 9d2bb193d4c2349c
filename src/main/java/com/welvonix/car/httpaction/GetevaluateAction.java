/*
 * Sends an account-bound request with no extra parameters. The reply is parsed into a
 * LastTransactionIdData, which is returned as the AbsServerReturnData result.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.LastTransactionIdData;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetevaluateAction extends AccountHttpAction{

	public GetevaluateAction(AccountManager user) {
		super("user/isReview", user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		LastTransactionIdData result = new LastTransactionIdData();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
	}
}
