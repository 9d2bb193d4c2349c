/*
 * Fetches the account balance, stores it on the account, and notes whether it differs from the
 * balance held before.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.AccountBalanceResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountBalanceHttpAction extends AccountHttpAction {

	public GetAccountBalanceHttpAction(AccountManager account) {
		super("account/getUserAccountBalance",account);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		AccountBalanceResult result = new AccountBalanceResult();
		result.parse(data);
		
		// Only a balance that was already stored can count as changed; on a first fetch with none
		// stored, the flag stays false.
		if (account.getBalance() != null && result.balance != account.getBalance().getAmount()) {
			balanceChanged = true;
		}
		
		account.setBalance(result.balance);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
	}

	/**
	 * Set in parseResult and never cleared, so once it is true it stays true for this action.
	 */
	private boolean balanceChanged;
}
