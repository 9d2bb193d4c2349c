/*
 * Cancels one transaction for the signed-in account by sending its id as "tid", and returns the
 * plain CommonResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelTransactionHttpAction extends AccountHttpAction {

	private long transactionId;

	public CancelTransactionHttpAction(AccountManager account, long transactionId) {
		super("transaction/cancelTransaction", account);
		this.transactionId = transactionId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		// String concatenation turns the long into decimal text, e.g. 1024 becomes "1024".
		putString("tid", "" + this.transactionId);
	}
}
