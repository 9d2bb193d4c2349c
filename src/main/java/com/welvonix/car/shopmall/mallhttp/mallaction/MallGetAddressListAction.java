/*
 * Account-bound request for the user's saved addresses. It sends no parameters of its own and
 * parses the reply into a MallGetAddressListResult, which comes from the models package rather
 * than from mallresult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.shopmall.models.MallGetAddressListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's mall addresses, the default first.
 */
public class MallGetAddressListAction extends AccountHttpAction {
	public MallGetAddressListAction(AccountManager account) {
		super("mall/getAddressList", account);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		MallGetAddressListResult result = new MallGetAddressListResult();
		result.parse(data);
		return result;
	}

	/**
	 * Nothing is added here; the account passed to the constructor is the only input.
	 */
	@Override
	protected void addExtraParams() {
	}
}
