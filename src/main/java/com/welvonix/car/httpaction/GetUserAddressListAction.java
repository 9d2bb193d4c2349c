/*
 * Fetches the account's saved addresses. While parsing, it hands them to an AddressManager's
 * saveAddresses before returning the result, so a successful parse also refreshes what that
 * manager holds.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressManager;
import com.welvonix.car.server.data.AddressListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAddressListAction extends AccountHttpAction{

	public GetUserAddressListAction(AccountManager user) {
		super("user/listAddress", user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		AddressListResult result = new AddressListResult();
		result.parse(data);
		// A new manager is created for each parse and bound to the same account the request used.
		// If parse throws JSONException, this step is skipped.
		AddressManager addressManager = new AddressManager(account);
		addressManager.saveAddresses(result.addresses);
		return result;
	}

	@Override
	protected void addExtraParams() {

	}
}
