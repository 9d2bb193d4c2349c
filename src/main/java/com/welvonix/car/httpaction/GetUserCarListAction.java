/*
 * Fetches the account's cars. As a side effect of parsing, it passes the parsed list to a
 * CarStore's replaceCars before the result is returned.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarStore;
import com.welvonix.car.server.data.UserCarListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCarListAction extends AccountHttpAction{

	public GetUserCarListAction(AccountManager user) {
		super("user/listCar", user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		UserCarListResult result = new UserCarListResult();
		result.parse(data);
		// The store is built on this action's account, so the cars go to the same account that
		// made the request. A parse that throws JSONException never reaches this step.
		CarStore carStore = new CarStore(account);
		carStore.replaceCars(result.cars);
		return result;
	}

	@Override
	protected void addExtraParams() {

	}
	

}
