/*
 * Creates a payment record for the account's debt using the chosen pay type, and parses the reply
 * as CommCreatePayResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.CommCreatePayResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateArragePayAction extends AccountHttpAction {
	private int payType;

	public CreateArragePayAction(int payType, AccountManager account) {
		super("user/createPayDebt", account);
		this.payType = payType;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		// The result is constructed with the same pay type that the request sends as "pay_type".
		CommCreatePayResult result = new CommCreatePayResult(payType);
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putInt("pay_type", payType);
	}
}
