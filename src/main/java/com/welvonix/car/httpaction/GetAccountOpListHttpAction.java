/*
 * Fetches one page of the account's operation records by sending the page number, and parses the
 * reply as AccountDealListResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.AccountDealListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountOpListHttpAction extends AccountHttpAction {
	
	private int page;

	public GetAccountOpListHttpAction(AccountManager account, int page) {
		super("account/getAccountOpList",account);
		this.page = page;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data)
			throws JSONException {
		AccountDealListResult result = new AccountDealListResult();
		result.parse(data);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		// The page number is sent exactly as the caller gave it.
		putInt("page", page);
	}
}
