/*
 * Removes a car on the server by its id, then removes it from the account's local car store, and
 * returns the plain CommonResult.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarStore;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCarHttpAction extends AccountHttpAction {

	private long carId;

	public DeleteCarHttpAction(AccountManager account, long carId) {
		super("user/deleteCar", account);
		this.carId = carId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		
		// The local removal follows the parse without checking the result's ret.
		CarStore carStore = new CarStore(account);
		carStore.removeCar(carId);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("carId", "" + this.carId);
	}
}
