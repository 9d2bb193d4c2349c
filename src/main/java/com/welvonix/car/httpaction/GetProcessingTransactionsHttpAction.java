/*
 * Lists the account's transactions that are still in progress. The request adds no parameters of
 * its own, and each reply is parsed into a fresh ProcessingTransactionsResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.ProcessingTransactionsResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProcessingTransactionsHttpAction extends AccountHttpAction{

	public GetProcessingTransactionsHttpAction(AccountManager user) {
		super("transaction!getProcessingTransActions.do", user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		ProcessingTransactionsResult result = new ProcessingTransactionsResult();
		result.parse(data);
		return result;
	}

	/**
	 * Left empty: the account passed to the constructor is the only input.
	 */
	@Override
	protected void addExtraParams() {

	}

	

}
