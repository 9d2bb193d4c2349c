/*
 * Fetches one page of the account's transactions, filtered by a state string. Both values are
 * fixed in the constructor and sent whenever addExtraParams runs. Each reply becomes a fresh
 * TransactionListResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.TransactionListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionListHttpAction extends AccountHttpAction{
	
	private int page;
	private String state;
	public GetTransactionListHttpAction(AccountManager user,String state,int page) {
		super("transaction/getTransactionList", user);
		this.page = page;
		this.state = state;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		TransactionListResult result = new TransactionListResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// page goes as an int and state as a string, under those exact keys.
		putInt("page", page);
		putString("state", state);
	}
	

}
