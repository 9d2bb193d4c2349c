/*
 * Asks whether the signed-in account owes money. The request carries only the base credentials,
 * and the reply is parsed as IsDebtResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.IsDebtResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckIsDebtAction extends AccountHttpAction {

	public CheckIsDebtAction(AccountManager account) {
		super("user/isDebt", account);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		IsDebtResult result = new IsDebtResult();
		result.parse(data);
		return result;
	}
	
	/**
	 * Nothing is added beyond the username and sso that the base puts in.
	 */
	@Override
	protected void addExtraParams() {
	}

}
