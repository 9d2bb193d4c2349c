/*
 * Updates the user's city on the server by sending the code of the account entity's server city as
 * cityCode. The account, its entity and that city must all be set before the parameters are built.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class UpdateUserAddressHttpAction extends AccountHttpAction {

	public UpdateUserAddressHttpAction(AccountManager account) {
		super("user!updateUserAddress.do", account);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject json) {
		return null;
	}

	@Override
	protected void addExtraParams() {
		putString("cityCode", account.getAccount().getServerCity().code);
	}

}
