/*
 * Account-bound request that removes one saved address by its id. address_id is its only
 * parameter, and the reply is read as a CommonResult.
 */
package com.welvonix.car.shopmall.mallhttp.mallaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes one of the user's mall addresses.
 */
public class MallDeleteAddressAction extends AccountHttpAction {
	private String addressId;

	public MallDeleteAddressAction(String addressId, AccountManager account) {
		super("mall/deleteAddress", account);
		this.addressId = addressId;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// MallEditAddressAction and SetDefalutAddressAction use the same address_id key.
		putString("address_id", addressId);
	}
}
