/*
 * Requests a card list for the signed-in account and parses the JSON reply into a
 * NewRechargeVoucherResult. The action string and account go to the superclass constructor, and no
 * extra parameters are added.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.NewRechargeVoucherResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCartIndexAction extends AccountHttpAction {
	public GetCartIndexAction(AccountManager user) {
		super("card/getCardList", user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		NewRechargeVoucherResult result = new NewRechargeVoucherResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {

	}

	

}
